/*
 * Encrypts and decrypts strings with AES in GCM mode and passes the ciphertext around as uppercase
 * hex. Both directions pad the pass into a key in the same way. encryptBytes emits a random
 * 12-byte IV followed by the sealed data and its 16-byte tag, and decryptBytes reads that layout
 * back. A 5-byte plaintext thus becomes 12 + 5 + 16 = 33 bytes, or 66 hex characters.
 */
package art.mintstech.bohe.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * 解密数据
     * @param pass  密钥
     * @param data  需要被解密的
     * @return 明文
     */
    public static String decrypt(String pass, String data) throws Exception {
        String pwd = "0";
        String keystr = pass;
        // A 5-character pass gets eleven "0"s to reach 16 characters, which is 16 key bytes for
        // ASCII text; a longer pass is used whole.
        keystr = padKey(keystr, 16, pwd);

        byte[] result = decryptBytes(keystr.getBytes(), hexToBytes(data));

        return new String(result, "utf-8");
    }

    /**
     * 加密数据
     * @param pass 密钥
     * @param data 用密钥加密的数据
     */
    public static String encrypt(String pass, String data) throws Exception {
        String pwd = "0";
        String keystr = pass;
        keystr = padKey(keystr, 16, pwd);

        byte[] result = encryptBytes(keystr.getBytes(), data.getBytes("utf-8"));

        return bytesToHex(result);
    }

    private static byte[] encryptBytes(byte[] key, byte[] data) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A fresh 12-byte IV leads the result; GCM's tag at its end guards the data.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, result, iv.length, sealed.length);
        return result;
    }

    private static String padKey(String keystr, int maxlen, String padstr) {
        int len = keystr.length();
        if (len < maxlen) {
            while (len < maxlen) {
                keystr = new StringBuffer().append(keystr).append(padstr).toString();
                len = keystr.length();
            }
        }
        return keystr;
    }


    private static byte[] decryptBytes(byte[] key, byte[] data)
            throws Exception
    {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV that encryptBytes made.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, data, 0, 12));
        // doFinal checks the tag, so a wrong key or altered data throws instead of returning text.
        return cipher.doFinal(data, 12, data.length - 12);
    }

    public static byte[] hexToBytes(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Each pair of hex digits, in either case, becomes one byte: "FF" parses to 255 and
            // byteValue turns that into -1; an odd trailing digit is ignored.
            bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes)
    {
        if (bytes == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            appendHex(buffer, bytes[i]);
        }
        return buffer.toString();
    }

    private static void appendHex(StringBuffer buffer, byte b) {
        // b >> 4 sign-extends negative bytes, but masking with 0xF keeps only the high nibble, so
        // -1 (0xFF) gives 15 and 15, written as "FF".
        buffer.append("0123456789ABCDEF".charAt(b >> 4 & 0xF))
                .append("0123456789ABCDEF".charAt(b & 0xF));
    }
}

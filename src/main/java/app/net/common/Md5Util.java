/*
 * Hashes text to a lowercase hex MD5 digest via MessageDigest, writing each digest byte as exactly
 * two hex digits.
 */
package app.net.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName Md5Util
 * @Description MD5摘要工具类
 */
public class Md5Util {

    /**
     * 返回字符串UTF-8字节的MD5值（32位小写十六进制）
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Static helpers over the default ACache instance. Booleans and strings are stored as plain
 * entries under their own keys. Objects all share one entry, "ACacheUtil.encryptedData", which
 * holds a JSON object encrypted with AesUtil under a fixed pass. Every call first fetches the
 * shared instance through initCache, and putObject rewrites the whole encrypted object each time
 * by decrypting it, updating it and encrypting it again.
 */
package art.mintstech.bohe.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CacheUtil {
    private static ACache cache;

    private static String password = "F00e39424b";

    public static String historyErrorLogKey = "acache.historyerrorlog";
    public static String userAgreementKey="acache.hdb_config_user_agreement";
    public static String clickUserAgreementKey="acache.hdb_click_config_user_agreement";

    private static void initCache(Context context) {
        cache = ACache.getInstance(context);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        initCache(context);
        cache.put(key, String.valueOf(value));
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        initCache(context);
        String str = cache.get(key);
        if (CommonUtils.isBlank(str)) {
            return defaultValue;
        } else {
            // Boolean.valueOf is true only for "true" in any case, so a stored "yes" reads as
            // false.
            return Boolean.valueOf(str);
        }
    }

    public static void putString(Context context, String key, String value) {
        initCache(context);
        cache.put(key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        initCache(context);
        String str = cache.get(key);
        // Only a null from ACache.get, meaning missing, expired or unreadable, gives the default;
        // a stored blank string is returned as it is.
        if (str == null) {
            return defaultValue;
        } else {
            return str;
        }
    }

    public static void putObject(Context context, String key, Object value) {
        try {
            // A value whose string form exceeds 1024 characters is rejected, and since the
            // exception is caught below, nothing is stored.
            if (("" + value).length() > 1024) {
                throw new Exception("数据过多，不适合保存到该文件");
            }
            String encryptedData = getString(context, "ACacheUtil.encryptedData", "");
            JSONObject jsonObject;
            if (!CommonUtils.isBlank(encryptedData)) {
                jsonObject = JSON.parseObject(AesUtil.decrypt(password, encryptedData));
            } else {
                jsonObject = JSON.parseObject("{}");
            }
            jsonObject.put(key, value);
            putString(context, "ACacheUtil.encryptedData", AesUtil.encrypt(password, jsonObject.toJSONString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getObject(Context context, String key, T defaultValue) {
        try {
            String encryptedData = getString(context, "ACacheUtil.encryptedData", "");
            JSONObject jsonObject;
            if (!CommonUtils.isBlank(encryptedData)) {
                jsonObject = JSON.parseObject(AesUtil.decrypt(password, encryptedData));
            } else {
                jsonObject = JSON.parseObject("{}");
            }
            if (jsonObject.containsKey(key)) {
                // The cast is unchecked, so a type mismatch shows up as a ClassCastException where
                // the caller uses the result.
                return (T) jsonObject.get(key);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}

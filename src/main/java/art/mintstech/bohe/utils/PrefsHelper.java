/*
 * Wraps one SharedPreferences file named "userInfoNew", opened in private mode. Every accessor
 * first reopens that file into a shared static field, then reads a value or commits a single
 * write. Writes return the result of commit. clearUserData resets the login-related keys that
 * UserSession also reads and writes.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Overwritten on every call through openPrefs, so it holds nothing beyond the last file
     * opened.
     */
    private static SharedPreferences prefs;

    private static void openPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        openPrefs(context, "userInfoNew");
        // commit writes to disk synchronously and returns whether the write succeeded, so it
        // blocks the calling thread until then.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        openPrefs(context, "userInfoNew");
        return prefs.getBoolean(key, def);
    }

    public static boolean putLong(Context context, String key, long value) {
        openPrefs(context, "userInfoNew");
        return prefs.edit().putLong(key, value).commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        openPrefs(context, "userInfoNew");
        return prefs.edit().putInt(key, value).commit();
    }

    public static boolean putString(Context context, String key, String value) {
        openPrefs(context, "userInfoNew");
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * The third parameter is the default returned when the key is absent, not a value to store.
     */
    public static long getLong(Context context, String key, long value) {
        openPrefs(context, "userInfoNew");
        return prefs.getLong(key, value);
    }

    /**
     * Returns the given default only when the key was never written. A stored "" is returned as
     * "".
     */
    public static String getString(Context context, String key, String value) {
        openPrefs(context, "userInfoNew");
        return prefs.getString(key, value);
    }

    /**
     * 清除本地的用户相关信息
     */
    public static void clearUserData(Context context) {
        putString(context, "save_private_secret", "");
        putString(context, "save_user_Id", "");
        putString(context, "save_user_name", "");
        putBoolean(context, "user_is_login", false);
        putString(context, "save_access_token", "");
    }
}

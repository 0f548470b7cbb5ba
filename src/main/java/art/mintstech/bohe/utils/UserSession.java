/*
 * Gives static access to the user's id, tokens, auth code, profile and state. All of these are
 * stored through PrefsHelper in its single preferences file. Directory paths are computed once
 * when the class loads. Getters and the static initializer use MainApplication.APP_CONTEXT, so
 * that context must be set before this class is first touched. Setters use the context passed in.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.os.Environment;

import art.mintstech.bohe.app.MainApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserSession {

    public static String authCode;

    public static boolean ready;

    private static String userInfoCache;  //保存用户信息缓存

    private static String userIdCache;//保存用户ID缓存

    /**
     * userInfoCache, userIdCache and this flag serve only as getter defaults. They are reset in
     * the second static block and not changed elsewhere in this class.
     */
    private static boolean userLoggedInCache;//是否登录

    private static final String externalDir;

    public static final String cacheDir;

    public static final String appDir;

    public static final String splashImageDir;//启动页图片存储

    public static boolean inited = false;

    public static Map<String, List<String>> fileListMap = new HashMap<>();

    public static String privateSecret;

    static {
        String[] emoticonStr = new String[]{"⋲", "⋳", "⋴", "⋵", "⋶", "⋷", "⋸", "⋹", "⋺", "⋻", "⋼", "⋽", "⋾", "⋿", "∩", "∈", "∉", "∊", "∋", "∌", "∍", "⊄", "⊅", "[/del]"};
        // getDir returns, and creates if needed, a private app directory, to which "/file" is
        // appended.
        cacheDir = MainApplication.APP_CONTEXT.getDir("chongmeng", Context.MODE_PRIVATE).getAbsolutePath() + "/file";
        // appDir is built from this external path, but splashImageDir is not, so the splash image
        // lives in private storage.
        externalDir = Environment.getExternalStorageDirectory().getPath();
        appDir = externalDir + "/chongmeng";
        String tmpCacheDir = cacheDir;
        // SplashLoader appends an area id directly, so area "3" gives a path ending
        // "splash_image3", used as a file.
        splashImageDir = tmpCacheDir + "/splash_image";    // 更新启动页的路径
        String appIconDir = cacheDir + "/app_icon";
        String editorDir = cacheDir + "/editor";
        String editorExternalDir = appDir + "/file/post_icon";
        String fileDir = appDir + "/file";
        String locDir = appDir + "/file/location";
        // Read once at class load, so later saves or clearUserData do not change this field.
        privateSecret = PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_private_secret", "");

        String sid_temp = PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_cookie_id", "");
        String ssign_temp = PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_cookie_sign", "");
    }

    static {
        // Static blocks run in textual order, so this block runs after the first one.
        userInfoCache = "";
        userIdCache = "";
        userLoggedInCache = false;
    }

    public static void setAuthCode(Context context, String code) {
        // Stored under its own key. The public authCode field is neither updated here nor read by
        // getAuthCode.
        PrefsHelper.putString(context, "autzqx", code);
    }

    public static void setClientId(Context context, String clientId) {
        PrefsHelper.putString(context, "client_id", clientId);
    }


    public static String getAuthCode() {
        String authCode = PrefsHelper.getString(MainApplication.APP_CONTEXT, "autzqx", "");
        return authCode;
    }


    public static void setUserLoggedIn(Context context, boolean userLoggedIn) {
        PrefsHelper.putBoolean(context, "user_is_login", userLoggedIn);
    }


    public static boolean isUserLoggedIn() {
        // The default applies only when the key was never written, and clearUserData writes false
        // explicitly.
        return PrefsHelper.getBoolean(MainApplication.APP_CONTEXT, "user_is_login", userLoggedInCache);
    }


    public static void setUserId(Context context, String userId) {
        PrefsHelper.putString(context, "save_user_Id", userId);
    }

    public static String getUserId() {
        // Returns "" after clearUserData, which writes "" instead of removing the key.
        String userId = PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_user_Id", userIdCache);
        return userId;
    }

    public static void setAccessToken(Context context, String accessToken) {
        PrefsHelper.putString(context, "save_access_token", accessToken);
    }

    /**
     * 获取访问令牌
     *
     * @return
     */
    public static String getAccessToken() {
        // Defaults to "" when no token has been saved.
        return PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_access_token", "");
    }

    public static void setUserInfo(Context context, String userInfo) {
        PrefsHelper.putString(context, "save_user_info", userInfo);
    }

    public static String getUserInfo() {
        // The stored value takes precedence, and userInfoCache, which is "" from the static block,
        // is used only when nothing was saved.
        return PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_user_info", userInfoCache);
    }


    public static void setUserState(Context context, String userState) {
        PrefsHelper.putString(context, "save_user_state", userState);
    }

    public static String getUserState() {
        return PrefsHelper.getString(MainApplication.APP_CONTEXT, "save_user_state", "");
    }

}

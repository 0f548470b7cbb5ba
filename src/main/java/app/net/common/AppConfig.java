package app.net.common;

import android.os.Build;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CacheUtil;

import java.util.Map;

/**
 * @ClassName AppConfig
 */
public class AppConfig {

    public static int environment = 1;
    public static String imageBaseUrl = "https://cdn.app.example/images/";//图片基地址
    public static String effectBaseUrl = "https://cdn.app.example/effect/";
    public static boolean realmReady = false;
    public static String baseUrl;
    public static String ajaxRealm = "";
    public static String currentRealm = "";

    static {
        if (environment == 0) {
            CacheUtil.putObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://t.app.example");
            realmReady = true;
        } else if(environment == 1) {
            CacheUtil.putObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://go.app.example");
            realmReady = true;
        }

        ajaxRealm = (String) CacheUtil.getObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://go.app.example");
        currentRealm = ajaxRealm;
    }

    public static String getUserAgent() {
        return "Model" + Build.MODEL + ",AndroidSDK" + Build.VERSION.SDK + ",APP" + "1.0.1" + "," + "bohe/1.0.1";
    }

    public static Map<String, String> withCommonParams(Map<String, String> params) {
        return params;
    }
}

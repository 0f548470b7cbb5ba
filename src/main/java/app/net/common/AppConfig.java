/*
 * Holds process-wide static host settings, built once in a static block when the class is first
 * loaded, using whatever MainApplication.APP_CONTEXT holds at that moment. The API host is written
 * to CacheUtil under ajax_realm and read back, system properties may then override it, and baseUrl
 * is derived last from the result.
 */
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
    public static String chatSocketRealm = "wss://chat.shop.example";
    public static String queueSocketRealm = "wss://go.queue-host.example";

    static {
        // Only environments 0 and 1 write a host and set realmReady; any other value skips the
        // write, so the read below falls back to an earlier cached value or the built-in default.
        if (environment == 0) {
            CacheUtil.putObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://t.app.example");
            realmReady = true;
        } else if(environment == 1) {
            CacheUtil.putObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://go.app.example");
            realmReady = true;
        }

        ajaxRealm = (String) CacheUtil.getObject(MainApplication.APP_CONTEXT, "ajax_realm", "https://go.app.example");
        currentRealm = ajaxRealm;
        // The system properties bohe.server and bohe.socket point every host at one server, such as the backend replacement.
        String server = System.getProperty("bohe.server");
        if (server != null) {
            currentRealm = server;
            imageBaseUrl = server + "/images/";
            effectBaseUrl = server + "/effect/";
            // Both socket hosts take bohe.socket's value, which is null when only bohe.server is
            // set.
            chatSocketRealm = queueSocketRealm = System.getProperty("bohe.socket");
        }
        baseUrl = currentRealm + "/splash/info";
    }

    public static String getUserAgent() {
        // With MODEL "X1" and SDK "33" this returns "ModelX1,AndroidSDK33,APP1.0.1,bohe/1.0.1".
        return "Model" + Build.MODEL + ",AndroidSDK" + Build.VERSION.SDK + ",APP" + "1.0.1" + "," + "bohe/1.0.1";
    }

    public static Map<String, String> withCommonParams(Map<String, String> params) {
        // Returns the same map unchanged; nothing is added.
        return params;
    }
}

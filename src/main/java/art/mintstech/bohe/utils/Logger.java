/*
 * Writes debug messages through android.util.Log only when AppConfig.realmReady was true at class
 * load.
 */
package art.mintstech.bohe.utils;

import android.util.Log;

import app.net.common.AppConfig;

public class Logger {

    /**
     * Copied once when the class initializes, so later changes to AppConfig.realmReady have no
     * effect.
     */
    private static boolean debugEnabled = AppConfig.realmReady;

    /**
     * 打印debug信息
     *
     * @param tag     标签
     * @param message 消息
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

}

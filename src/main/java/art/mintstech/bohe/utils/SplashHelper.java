/*
 * Decides whether to show a splash image dialog and checks whether an activity is still alive.
 * showSplashIfNeeded uses the cached area id to find a stored end time and a splash directory. It
 * opens a SplashDialog only when the end time has not passed, the directory exists and the
 * activity is alive. CommonUtils also uses isActivityGone before showing toasts.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.view.dialog.SplashDialog;

import java.io.File;

public class SplashHelper {

    // 是否已经打开通知权限
    public static boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(MainApplication.APP_CONTEXT);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    // 显示闪屏
    public static void showSplashIfNeeded(Context context) {
        // The area id is appended to both the end-time key and the directory path, so each area
        // keeps its own splash.
        String curAreaId = CacheUtil.getString(context, "splash.area_id", "");
        String endTime = PrefsHelper.getString(context,
                "SPNewUtil.splash_image_endtime" + curAreaId, "");
        boolean isTimeAvailable = false;
        boolean isShow = true;
        if(CommonUtils.isBlank(endTime)) {
            isShow = false;
        } else {
            long l = 0L;
            // A value of up to 10 characters is read as a date only, meaning the start of that
            // day. A longer value includes the time. A value that fails to parse becomes "0",
            // which lies before now, so no splash is shown.
            if (endTime.length() <= 10) {
                l = Long.valueOf(
                        CommonUtils.parseDateToMillis(endTime, "yyyy-MM-dd"));
            } else {
                l = Long.valueOf(
                        CommonUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
            }
            isTimeAvailable = l >= System.currentTimeMillis();
        }

        File splashDir = new File(UserSession.splashImageDir + curAreaId);
        if (splashDir.exists() && isShow && isTimeAvailable &&
                !isActivityGone(context)) {
            new SplashDialog(context, splashDir);
        }
    }

    // Activity 是否已经销毁
    public static boolean isActivityGone(Context activityContext) {
        // A context that is not an Activity counts as gone. isDestroyed is checked only from API
        // 17 on, and an exception during the checks is printed and the activity treated as alive.
        if (activityContext == null || !(activityContext instanceof Activity)) {
            return true;
        }

        try {
            Activity activity = (Activity) activityContext;
            if (activity.isFinishing()) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static View identityView(Context context, View sourceView) {
        return sourceView;
    }
}

/*
 * Reports through SplashHelper whether the app's notifications are enabled, and opens the most
 * specific settings screen the device offers for them.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's notification switch: whether it is on, and opening its settings page.
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        // The context argument is not used; the answer comes from SplashHelper alone.
        return SplashHelper.areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings, or its app details page where there is none.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Android O added a per-app notification settings screen keyed by package; older versions
        // get the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device without the notification screen falls back to the app details page; a
            // failure on this second start is not caught.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(details);
        }
    }
}

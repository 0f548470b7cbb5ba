/*
 * Reports page start and end to MobclickAgent. The page name is the label the package manager
 * loads for the activity. An activity whose label cannot be resolved, is blank, or equals the one
 * fixed label checked here is not tracked. A start and an end for the same activity resolve the
 * same key, so the two events pair up.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import art.mintstech.bohe.app.MainApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PageTracker {

    static {
        new LinkedList<>();
        new LinkedHashMap<>();
        String uid = UserSession.getUserId();
        String did = CommonUtils.getDeviceId(MainApplication.APP_CONTEXT);
        String appv = CommonUtils.getVersionName(MainApplication.APP_CONTEXT);
        String mkt = CommonUtils.getChannel(MainApplication.APP_CONTEXT);

    }

    /**
     * Builds the component as the package name plus "." plus the local class name. For example,
     * package a.b with activity a.b.ui.Home gives local name ui.Home and component a.b.ui.Home.
     */
    private static String getActivityTitle(Activity activity) {
        try {
            String title;
            String activityName = activity.getLocalClassName();
            String packageStr = activity.getPackageName();
            ComponentName localComponentName = new ComponentName(packageStr, packageStr + "." + activityName);
            PackageManager pm = activity.getPackageManager();
            ActivityInfo info;
            info = pm.getActivityInfo(localComponentName, 0);
            title = info.loadLabel(pm).toString();
            // The fixed label compared here counts as no title, so that activity gets an empty key
            // and is skipped.
            if (title.equals("薄盒")) {
                return "";
            }
            return title;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A component that cannot be resolved also yields "", which callers treat as
            // untracked.
            return "";
        }
    }

    public static void trackPageEnd(Activity activity) {
        String pageKey = getActivityTitle(activity);

        // A blank key returns before both calls, so the session pause is skipped as well as the
        // page event.
        if (CommonUtils.isBlank(pageKey)) return;
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(pageKey);


    }

    public static void trackPageStart(Activity activity) {
        String pageKey = getActivityTitle(activity);

        // A blank key also skips the session resume, which keeps start and end symmetric for
        // untracked activities.
        if (CommonUtils.isBlank(pageKey)) return;
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(pageKey);


    }

}

/*
 * Static helpers used across the app: login checks, device, network and channel queries,
 * permission checks and requests, unit conversion, date and version parsing, clipboard and JSON
 * helpers, and one shared toast. reportEvent and removeCacheList share UserSession.fileListMap,
 * where event records are queued as JSON strings under a file name. The toast helpers share the
 * static toastDialog and rely on SplashHelper.isActivityGone to decide whether a context may show
 * it. encodeIdBase36 passes decimal ids through toBase36, whose output uses its own digit table.
 */
package art.mintstech.bohe.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.common.AppConfig;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.view.toast.ToastApi;
import art.mintstech.bohe.view.toast.ToastDelegate;
import art.mintstech.bohe.view.uiview.indicator.TabStripIndicator;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：          常用工具类
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class CommonUtils {

    // Drops the event strings that reportEvent queued under fileName; does nothing when the shared
    // map is null.
    public static void removeCacheList(String fileName) {
        if(null != UserSession.fileListMap) {
            UserSession.fileListMap.remove(fileName);
        }
    }

    // An invalid pattern makes SimpleDateFormat throw; the exception is swallowed and an empty
    // string is returned.
    public static String formatNow(String pattern) {
        String currentTime = "";
        try {
            Date date = new Date();
            SimpleDateFormat sdformat = new SimpleDateFormat(pattern);
            currentTime = sdformat.format(date);
        } catch (Exception e) {
        }
        return currentTime;
    }

    // Null or whitespace-only ids give an empty string; any other id must parse as a decimal long,
    // or Long.valueOf throws NumberFormatException to the caller.
    public static String encodeIdBase36(String id) {
        if (CommonUtils.isBlank(id)) {
            return "";
        } else {
            Long oldId = Long.valueOf(id);
            return toBase36(oldId);
        }
    }

    // Needs both the session's logged-in flag and a non-blank access token.
    public static boolean isLoggedIn() {
        if (!UserSession.isUserLoggedIn()) {
            return false;
        }
        return isNotBlank(UserSession.getAccessToken());
    }

    // Scans every installed application and returns true at the first package name in the fixed
    // list below; a failure from the package manager is printed and reported as not installed.
    public static boolean isQqInstalled(Context context) {
        try {
            List<ApplicationInfo> pinfo = context.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo pi : pinfo) {
                if (pi.packageName.equals("com.tencent.qqlite") || pi.packageName
                        .equals("com.tencent.mobileqq") || pi.packageName
                        .equals("com.tencent.mobileqqi") || pi.packageName
                        .equals("com.tencent.minihd.qq") || pi.packageName
                        .equals("com.tencent.hd.qq") || pi.packageName
                        .equals("com.tencent.hdqq")
                        || pi.packageName.equals("com.tencent.qqhd")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Walks the running processes until one has this app's package name and foreground importance;
    // a null list or no match returns false.
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        } else {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

            ActivityManager.RunningAppProcessInfo processInfo;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                processInfo = iterator.next();
            } while (!processInfo.processName.equals(packageName) || processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

            return true;
        }
    }

    // Returns "1" for connected Wi-Fi and "0" for connected mobile data; a null context, a missing
    // service, no active or unconnected network, or any other connected type gives "-1".
    public static String getNetworkType(Context context) {
        // 先判断手机的网络类型
        if (context == null) {
            return "-1";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "-1";
        }
        NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();
        if (nInfo != null && nInfo.isConnected()) {
            if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // WIFI网络
                return "1";
            } else if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机网络
                return "0";
            }
        }
        return "-1";
    }

    // Builds one event record as a string map. Only when the cached flag "acache.infoviewoffon" is
    // true is its fastjson text appended to the list under fileName in UserSession.fileListMap,
    // with the list created on first use. When the flag is off, the record is discarded.
    public static void reportEvent(String fileName, String infoName, String category,
                                   String entrance, String infoId, String index) {
        Map<String, String> args = new HashMap();
        args.put("name", infoName);
        args.put("source", "hdbAndroid");
        args.put("category", category);
        args.put("functional", entrance);
        args.put("agent", AppConfig.getUserAgent());
        args.put("hdbId",
                PrefsHelper.getString(MainApplication.APP_CONTEXT, "client_id", ""));
        args.put("sortNo", index);
        // The cached channel id defaults to "201". For 201 the toBase36 loop takes 201 % 36 = 21,
        // then (201 - 21) / 36 = 5, so it emits t[21] and then t[5].
        args.put("areaId36", encodeIdBase36(CacheUtil.getString(MainApplication.APP_CONTEXT,
                "app_channel_id", "201")));
        args.put("userId36", UserSession.getUserId());
        args.put("infoId36", infoId);

        if (CacheUtil.getBoolean(MainApplication.APP_CONTEXT,
                "acache.infoviewoffon", false)) {
            // 缓存行为日志
            List<String> eventList = UserSession.fileListMap.get(fileName);
            if (eventList != null) {
                eventList.add(JSON.toJSONString(args));
            } else {
                List<String> eventListTmp = new ArrayList<>();
                eventListTmp.add(JSON.toJSONString(args));
                UserSession.fileListMap.put(fileName, eventListTmp);
            }
        }
    }

    // Returns {width, height} of the default display in pixels.
    public static int[] getScreenSize() {
        WindowManager windowManager = (WindowManager) MainApplication.APP_CONTEXT.getSystemService(Context.WINDOW_SERVICE);
        int[] size = new int[]{
                windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight()};
        return size;
    }

    // Uses the telephony device id when READ_PHONE_STATE is granted. If the permission is missing
    // or the id is null or empty, it falls back to Settings.Secure.ANDROID_ID.
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(null != tm){
                deviceId = tm.getDeviceId();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    // Below API 16 every permission counts as granted; from API 16 on, each one must be granted.
    public static boolean hasPermissions(Activity activity, String... permissions) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                CommonUtils.hasAllPermissions(activity, permissions);
    }

    // Whitespace-only strings count as blank, so " " gives false here and true in isBlank.
    public static boolean isNotBlank(String id) {
        return id != null && !id.trim().equals("");
    }

    // Reads the channel stored in the APK by the Walle channel reader and falls back to a fixed
    // default name when it is blank.
    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        if (CommonUtils.isBlank(channel)) {
            channel = "chongmeng";
        }
        return channel;
    }

    public static boolean isBlank(String id) {
        return id == null || "".equals(id.trim());
    }

    // True only when every permission needs a rationale. The first one that does not returns
    // false, and an empty array returns true.
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    // Only for one specific channel value does this require a package from isQqInstalled. If none
    // is found, it shows a long toast and returns false; other channels return true.
    public static boolean checkAppInstalled() {
        if (TextUtils.equals("google", getChannel(MainApplication.APP_CONTEXT))) {
            if (!isQqInstalled(MainApplication.APP_CONTEXT)) {
                CommonUtils.showToastMessage(MainApplication.APP_CONTEXT,
                        "你还没有安装客户端", Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    // Converts num to base 36 but maps each digit through table t and appends the least
    // significant digit first. Null is treated as 0, and 0 yields an empty string because the loop
    // never runs. Example: 37 gives p = 1 and num = 1, then p = 1 again, so the result is t[1]
    // twice.
    public static String toBase36(Long num) {
        if (null == num) {
            num = 0L;
        }
        Long p = null;
        String[] t = new String[]{"0", "u", "b", "2", "n", "a",
                "5", "7", "t", "p", "k", "e", "3", "j", "6",
                "o", "r", "8", "l", "m", "y", "4", "q", "c",
                "g", "z", "i", "1", "h", "v", "9", "d", "w",
                "f", "s", "x"};
        StringBuffer buffer = new StringBuffer("");
        while (num != 0) {
            p = num % 36;
            int pInt = Long.valueOf(p).intValue();
            buffer.append(t[pInt]);
            // Subtracting the remainder first makes the division exact.
            num = (num - p) / 36;
        }
        return buffer.toString();
    }

    /**
     * Compares dotted versions part by part as numbers, ignoring other characters in a part: "2.0"
     * is above "1.0.1", "1.10.0" above "1.9.9", and a missing part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        // split takes a regex, so the dot must be escaped. The result is negative, zero or
        // positive, as with Long.compare.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("[^0-9]", "") : "";
            String q = i < y.length ? y[i].replaceAll("[^0-9]", "") : "";
            // Example: "1.2" against "1.2.0" reaches i = 2 with p empty (0) and q "0" (0), so they
            // compare equal. A part such as "3-beta" is reduced to "3" before parsing.
            int order = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    // Returns the installed versionName, or an empty string when it is null or empty or when the
    // package lookup throws.
    public static String getVersionName(Context context) {
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;

            if (null != appVersion && appVersion.length() > 0) {
                return appVersion;
            }
            return "";
        } catch (Exception e) {
        }
        return appVersion;
    }

    /**
     * 字符串转换成毫秒.
     */
    public static String parseDateToMillis(String syncTime, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        String milliseconds = "0";
        try {
            date = dateFormat.parse(syncTime);
            milliseconds = date.getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * dip 转换成 px.
     */
    public static int dpToPx(Context context, double dp) {
        // Scales by screen density and rounds half away from zero. At density 2.0, 1.3 dp gives
        // 2.6 + 0.5 = 3.1, cast to 3; -1.3 dp gives -3.1, cast to -3.
        double n = context.getResources().getDisplayMetrics().density * dp;
        return (int) (n < 0.0d ? -0.5f + n : 0.5f + n);
    }

    public static void showToast(Context context, int resId, int duration) {
        // The text is resolved through the application context; the context argument only decides
        // whether the toast is shown.
        String strMsg = MainApplication.APP_CONTEXT.getResources().getString(resId);
        showToastMessage(context, strMsg, duration);
    }

    // One toast shared by the whole app. It is created on first use from the first accepted
    // context and then reused, so a new message replaces the current one instead of stacking.
    private static ToastApi toastDialog;

    public static void showToastMessage(Context context, String msg, int duration) {
        // Contexts that are not Activities, and activities that are finishing or destroyed, are
        // turned away here, so nothing is shown for them.
        if (SplashHelper.isActivityGone(context)) {
            return;
        }
        if (toastDialog == null) {
            toastDialog = ToastDelegate.create(context, msg, duration);
        } else {
            toastDialog.setText(msg);
            toastDialog.setDuration(duration);
        }
        toastDialog.show();
    }

    // Hides the shared toast if one was ever created; the instance is kept for reuse.
    public static void cancelToast() {
        if (null != toastDialog) {
            toastDialog.cancel();
        }
    }

    // Checks a single permission; before API 16 it reports granted without asking the system.
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                ContextCompat.checkSelfPermission(context, permission ) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    // Unlike hasPermissions, this has no API-level shortcut; an empty array returns true.
    public static boolean hasAllPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode,
                                          String... permissions) {
        requestPermissionsWithRationale(activity, "", requestCode, permissions);
    }

    // The system's answer reaches the activity's onRequestPermissionsResult with requestCode.
    public static void requestPermissionsWithRationale(final Activity activity, String message,
                                                       final int requestCode, final String... permissions) {
        if (CommonUtils.shouldShowRationale(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    // Uses the text-only setText of android.content.ClipboardManager; a null service is skipped.
    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(null != cmb) {
            cmb.setText(text);
        }
    }

    // Serializes o with a default Gson created on each call.
    public static String toJson(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    public static void doNothing(Context context, long requestId) {
    }

    // Assumes the tab at position is a FrameLayout whose first child is the TextView; any other
    // layout fails with ClassCastException.
    public static TextView getTabTextView(TabStripIndicator pagerSlidingTabStrip, int position) {
        FrameLayout layoutLeftTitle = (FrameLayout) pagerSlidingTabStrip.getTabAt(position);
        TextView textView = (TextView) layoutLeftTitle.getChildAt(0);
        return textView;
    }

    // Returns an empty string when key is absent; a present value goes through optString, so
    // non-string values come back in string form.
    public static String getJsonString(JSONObject json, String key) {
        String res = "";
        if(json.has(key)) {
            res = json.optString(key);
        }
        return res;
    }
}

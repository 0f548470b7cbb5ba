/*
 * Sets up process-wide services when the app starts and keeps static state that other classes read
 * and write. onCreate stores the application in static fields, starts analytics under the build
 * channel, initializes push with two service classes, configures the shared OkGo client, and then
 * registers lifecycle callbacks. The callbacks count started activities. When the count drops to
 * zero the time is saved in preferences, and when an activity starts again more than two hours
 * later a splash is shown. The static block installs the default pull-to-refresh header before any
 * layout is built.
 */
package art.mintstech.bohe.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import art.mintstech.bohe.R;
import art.mintstech.bohe.core.ActivityStack;
import art.mintstech.bohe.core.CrashHandler;
import art.mintstech.bohe.services.GeIntentService;
import art.mintstech.bohe.services.GeTuiService;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.EventBus;
import art.mintstech.bohe.utils.PageTracker;
import art.mintstech.bohe.utils.PrefsHelper;
import art.mintstech.bohe.utils.SplashHelper;

import app.net.common.AppConfig;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MainApplication extends Application {
    public static List<Activity> DELETE_LIST = new ArrayList<>();
    public static String LOCATION_STATE = "1";
    public static String LOCATION_CITY = "";
    static {
        // Runs once when the class loads; every header this creator builds gets dark gray and
        // white primary colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.dark_gray_text_color, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
    }
    /**
     * Set to false by the base activities' onStop and back to true on their next onResume, which
     * also runs CommonUtils.doNothing(this, 10L) and clears UserSession.ready.
     */
    public static boolean isAlive = true;
    /**
     * Set in onCreate and null before it. It holds the Application, which lives as long as the
     * process, so the lint warning about a static Context is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context APP_CONTEXT = null;
    @SuppressLint("StaticFieldLeak")
    private static Application app;

    private CrashHandler mCrashHandler;

    /**
     * Must run after APP_CONTEXT and app are assigned, because it reads the channel from
     * APP_CONTEXT and hands app to OkGo; onCreate keeps that order.
     */
    private void initOkHttp() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", AppConfig.getUserAgent());
        headers.put("Connection", "Keep-Alive");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 20000 ms, so connect, read and write each give up after 20 seconds.
        long timeout = 20000;
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        String channel = CommonUtils.getChannel(MainApplication.APP_CONTEXT);
        // Only the "google" channel swaps in the strict hostname verifier; every other channel
        // keeps OkHttp's default.
        if(TextUtils.equals("google", channel)) {
            builder.hostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
        // A retry count of 0 means a failed request is reported at once rather than resent; the
        // three headers go on every request made through OkGo.
        OkGo.getInstance().init(app)
                .setOkHttpClient(builder.build())
                .setRetryCount(0)
                .addCommonHeaders(headers);
    }

    /**
     * Number of activities between onStart and onStop, changed only by the lifecycle callbacks
     * below; zero means no activity is visible.
     */
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getChannel and initOkHttp read it.
        APP_CONTEXT = this;
        String ajaxRealm = AppConfig.ajaxRealm;
        app = this;
        String channel = CommonUtils.getChannel(APP_CONTEXT);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, "", channel);
        MobclickAgent.startWithConfigure(config);
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeIntentService.class);
        initOkHttp();
        // Registered last, after every service is ready; no activity starts before
        // Application.onCreate returns, so no start is missed.
        registerActivityLifecycleCallback(activityLifecycleCallbacks);
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A stored 0 means no background time is pending: either nothing was saved yet, or an
            // earlier start already consumed it.
            long startTime = PrefsHelper.getLong(activity, "SPNewUtil.run_background_start_time", 0L);
            if (activityCount == 0 && startTime != 0L) {
                long elapse = System.currentTimeMillis() - startTime;
                //2小时启动闪屏页
                if (elapse > 2 * 60 * 60 * 1000L && !SplashHelper.isActivityGone(activity)) {
                    SplashHelper.showSplashIfNeeded(activity);
                }
                // Cleared so later starts in the same foreground session skip the check.
                // Preferences persist, so a time saved before the process dies is still compared
                // on the next launch.
                PrefsHelper.putLong(activity, "SPNewUtil.run_background_start_time", 0L);
            }
            ActivityStack.add(activity);
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            PageTracker.trackPageStart(activity);
            // The flag is consumed here: one event is posted each time it is set, then it is reset
            // so the next resume does not post again.
            if (CacheUtil.getBoolean(activity, "acache.homekeyevent", false)) {
                EventBus.getInstance().post("art.mintstech.bohe.homekeyevent", "1");
                // 复位
                CacheUtil.putBoolean(activity, "acache.homekeyevent", false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            PageTracker.trackPageEnd(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the last started activity stops, the count reaches zero and the app is taken to
            // be in the background; that time feeds the check in onActivityStarted.
            activityCount--;
            if (activityCount == 0) {
                PrefsHelper.putLong(activity, "SPNewUtil.run_background_start_time", System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed on destroy rather than on stop, so ActivityStack also holds stopped
            // activities that still exist.
            ActivityStack.remove(activity);
        }
    };

    /**
     * Activity lifecycle callbacks exist from API level 14.
     */
    @TargetApi(14)
    private void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        app.registerActivityLifecycleCallbacks(callback);
    }

}

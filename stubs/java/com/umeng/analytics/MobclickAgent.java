// Stand-in for Umeng analytics (com.umeng.analytics), which is not served: an analytics service that records nothing.
package com.umeng.analytics;

import android.content.Context;

/** Usage statistics; no statistics are collected or sent. */
public class MobclickAgent {

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}

/*
 * Sets up WebViews through one shared settings routine and two setup variants.
 * configureWebSettings enables JavaScript, DOM storage, file access and the app cache in the app's
 * cache directory, turns off the HTTP cache, and exposes a WebJsBean to page scripts as "Mobile".
 * setupWebView installs only a WebViewClient. setupWebViewWithProgress also installs a
 * WebChromeClient that drives a WebProgress bar and reports completion through LoadCallback. Both
 * clients cancel on any SSL error, so pages with certificate errors do not load.
 */
package art.mintstech.bohe.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.service.entity.WebJsBean;

import art.mintstech.bohe.view.WebProgress;

/**
 * 类描述：      WebView帮助类
 */
public class WebViewHelper {
    /**
     * Setup web view without web progress
     */
    public static void setupWebView(Activity activity, WebView webview) {
        configureWebSettings(activity, webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the connection for every certificate error instead of
                // proceeding.
                handler.cancel();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public static void configureWebSettings(Activity activity, WebView webview) {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);// 支持 Local storage 必须写
        String cacheDir = activity.getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(cacheDir);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        // Page scripts reach this object as window.Mobile.
        webview.addJavascriptInterface(new WebJsBean(activity), "Mobile");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Setup web view with web progress
     */
    public static void setupWebViewWithProgress(Activity activity, WebView webview, WebProgress pb,
                                                final LoadCallback callback) {
        // callback must not be null, since it is called once progress reaches 100.
        configureWebSettings(activity, webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is reported and the bar hidden. Any lower value shows the bar
                // again if it was hidden and updates it, so a new load after completion brings the
                // bar back.
                if (newProgress == 100) {
                    callback.onLoadComplete();
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.GONE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }
}

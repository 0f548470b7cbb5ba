/*
 * Exposes one call to page script that finishes the Activity given to the constructor.
 */
package app.api.service.entity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 安卓与页面交互桥梁
 */
public class WebJsBean {

    Activity context;

    public WebJsBean(Activity context) {
        this.context = context;
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void finishActivity() {
        context.finish();
    }
}

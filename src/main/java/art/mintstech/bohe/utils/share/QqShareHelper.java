/*
 * Builds a QQ share request for a web link and sends it through a Tencent instance. createTencent
 * must run before shareToQq, because the posting code uses the field it sets. The bundle is
 * assembled and sent on the activity's UI thread.
 */
package art.mintstech.bohe.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import art.mintstech.bohe.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享助手
 */
public class QqShareHelper {

    /**
     * Set only by createTencent and null until then.
     */
    private Tencent tencent;

    /**
     * 创建QQ实例
     */
    public Tencent createTencent(Context context) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        return tencent;
    }

    /**
     * 分享
     *
     * @param activity 上下文
     * @param title 标题
     * @param summary 摘要
     * @param targetUrl 跳转链接
     * @param imageUrl 图片链接
     */
    public void shareToQq(final Activity activity, final String title, final String summary,
            final String targetUrl, final String imageUrl, IUiListener qqListener) {
        // Moves the work onto the UI thread, so callers on any thread can start the share. The
        // given listener receives the outcome.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                //这条分享消息被好友点击后的跳转URL。
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("title", title);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("summary", summary);
                bundle.putString("appName",
                        activity.getString(R.string.app_name));
                bundle.putInt("share_qq_ext_str", 1);
                tencent.shareToQQ(activity, bundle, qqListener);
            }
        });
    }


}

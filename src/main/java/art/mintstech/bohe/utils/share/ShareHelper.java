/*
 * Routes a share of title, content, link and image to a WeChat timeline or chat, or to QQ, and
 * routes plain text to Weibo, creating each platform helper when it is needed. The WeChat helper
 * is created and registered once, then reused. The QQ helper and its listener are rebuilt on every
 * QQ share. Weibo's SDK is installed and its handler rebuilt on every call. Weibo results come
 * back through the WbShareCallback methods here and QQ results through the inner listener, and
 * most outcomes show a toast.
 */
package art.mintstech.bohe.utils.share;

import android.app.Activity;
import android.widget.Toast;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.Logger;
import art.mintstech.bohe.utils.ToastUtil;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享助手：微信朋友圈、微信会话、QQ、微博
 */
public class ShareHelper implements WbShareCallback {
    private Activity activity;
    /**
     * Created and registered on the first WeChat share, then reused by both WeChat methods.
     */
    public WeChatShareHelper wechatHelper;
    private QqShareHelper qqHelper;
    private QqShareListener qqListener;
    /**
     * Compared with 1 when the Weibo message is sent, so the default value passes true to
     * shareMessage.
     */
    private int                           shareMode = 1;
    WbShareHandler weiboHandler;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享到微信朋友圈
     *
     * @param title 标题
     * @param content 内容
     * @param url 跳转链接
     * @param image 图片
     */
    public void shareToTimeline(String title, String content, String url, String image) {
        // Registration must come first because the helper's share methods use the api field that
        // registerWeChat sets.
        if (null == wechatHelper) {
            wechatHelper = new WeChatShareHelper();
            wechatHelper.registerWeChat(activity);
        }
        wechatHelper.shareWebpageTimeline(activity, title, content, url, image);
    }

    /**
     * 分享到微信会话
     *
     * @param title 标题
     * @param content 内容
     * @param url 跳转链接
     * @param image 图片
     */
    public void shareToWeChat(String title, String content, String url, String image) {
        if (null == wechatHelper) {
            wechatHelper = new WeChatShareHelper();
            wechatHelper.registerWeChat(activity);
        }
        wechatHelper.shareToSession(activity, title, content, url, image);
    }

    /**
     * The Weibo SDK calls these through this object, and each shows a long toast on the activity.
     */
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
    }

    /**
     * 分享到QQ
     *
     * @param title 标题
     * @param content 内容
     * @param url 跳转链接
     * @param image 图片
     */
    public void shareViaQq(String title, String content, String url, String image) {
        // When this check fails, the call returns silently with no toast.
        if (CommonUtils.checkAppInstalled()) {
            qqHelper = new QqShareHelper();
            qqHelper.createTencent(activity);
            qqListener = new QqShareListener();
            qqHelper.shareToQq(activity, title, content, url, image, qqListener);
        }
    }

    /**
     * Clears the outer qqListener after complete, error or cancel. onWarning does nothing.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Logger.debug("sssssssss", "分享成功");
            ToastUtil.showToast(MainApplication.APP_CONTEXT, "分享成功");
            qqListener = null;
        }

        @Override
        public void onError(UiError uiError) {
            Logger.debug("sssssssss", "分享失败");
            qqListener = null;
            ToastUtil.showToast(MainApplication.APP_CONTEXT, "分享失败");
        }

        @Override
        public void onCancel() {
            qqListener = null;
        }

        @Override
        public void onWarning(int i) {

        }
    }

    public void shareToWeibo(String shareText) {
        // Each call installs the SDK and creates and registers a new handler, then sends a
        // text-only message.
        WbSdk.install(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "https://share.example/",
                "YOUR_WEIBO_APP_KEY"));
        weiboHandler = new WbShareHandler(activity);
        weiboHandler.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        message.textObject = textObject;
        weiboHandler.shareMessage(message, shareMode == 1);
    }

}

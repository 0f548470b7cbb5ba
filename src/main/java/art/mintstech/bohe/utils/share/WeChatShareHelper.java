/*
 * Shares a web page to a WeChat chat or timeline and forwards payment requests, all through one
 * IWXAPI that registerWeChat creates. Every other instance method uses that api, so registerWeChat
 * must be called first. Each share checks on the caller's thread that WeChat is installed. It
 * then, on a new thread, downloads the cover image, turns it into thumbnail bytes through
 * createThumb and compressBitmap, and sends the request. If the image step fails, the preallocated
 * 32 KB buffer is sent as the thumbnail instead.
 */
package art.mintstech.bohe.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import art.mintstech.bohe.utils.ToastUtil;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * 微信分享助手
 */
public class WeChatShareHelper {

    private IWXAPI api;

    /**
     * 分享网页到微信朋友圈
     *
     * @param activity 上下文
     * @param title 标题
     * @param description 描述（朋友圈不使用）
     * @param webpageUrl 网页链接
     * @param imageUrl 图片链接
     */
    public void shareWebpageTimeline(Activity activity, String title, String description, String webpageUrl,
            String imageUrl) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "请先安装微信客户端");
            return;
        }
        // 当前安装版本是否支持分享到朋友圈
        if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            ToastUtil.showToast(activity, "当前微信版本不支持分享到微信朋友圈");
            return;
        }

        // Downloading must stay off the main thread, so the request is built and sent on a new
        // thread, and the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fallback thumbnail of 1024 * 32 = 32768 bytes, kept if download, decoding or
                // compression throws.
                byte[] data = new byte[1024 * 32];
                try {
                    // True for any http or https address. It is passed on as the JPEG flag, so
                    // such images compress as JPEG at quality 80 and all others as PNG.
                    boolean isUrl = imageUrl.startsWith("http");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage message = new WXMediaMessage(webpage);
                    message.title = title;
                    // Timeline posts get an empty description, so the description argument is not
                    // used here.
                    message.description = "";
                    Bitmap bmp = null;
                    try {
                        // URLs containing this marker are fetched as given. All others get a
                        // processing query appended that asks for a 320 by 320 fill crop with
                        // auto-orient, sharpening and JPEG output.
                        if (imageUrl.contains("@1e_1c_0o")) {
                            bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                        } else {
                            bmp = BitmapFactory.decodeStream(new URL(imageUrl
                                    + "?x-oss-process=image/resize,m_fill,w_320,h_320,limit_0/auto-orient,0/sharpen,100/format,jpg")
                                    .openStream());
                        }
                        // If decodeStream returns null, createThumb throws and the inner catch
                        // keeps the fallback buffer.
                        data = createThumb(bmp, isUrl);
                    } catch (Exception e) {

                    }
                    message.thumbData = data;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Transaction id is "cm" followed by System.currentTimeMillis().
                    req.transaction = createTransaction("cm");
                    req.message = message;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 分享网页到微信会话
     *
     * @param activity 上下文
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 网页链接
     * @param imageUrl 图片链接
     */
    public void shareToSession(Activity activity, String title, String description, String webpageUrl, String imageUrl) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "请先安装微信客户端");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as the timeline share, but it keeps the description and sends to the
                // chat scene. An image failure here prints its stack trace.
                byte[] data = new byte[1024 * 32];
                try {
                    boolean isUrl = imageUrl.startsWith("http");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage message = new WXMediaMessage(webpage);
                    message.title = title;
                    message.description = description;
                    Bitmap bmp = null;
                    try {
                        if (imageUrl.contains("@1e_1c_0o")) {
                            bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                        } else {
                            bmp = BitmapFactory.decodeStream(new URL(imageUrl
                                    + "?x-oss-process=image/resize,m_fill,w_320,h_320,limit_0/auto-orient,0/sharpen,100/format,jpg")
                                    .openStream());
                        }
                        data = createThumb(bmp, isUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message.thumbData = data;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createTransaction("cm");
                    req.message = message;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 注册微信api 请先使用registerWeChat 获得api
     *
     * @param context 上下文
     */
    public IWXAPI registerWeChat(Context context) {
        context.getApplicationContext();
        // Creates the api with this context, the app id and signature checking enabled, then
        // registers the same app id with WeChat.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * 是否已安装微信
     */
    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 微信支付
     */
    public void sendPayRequest(String appId, String sign, String partnerId, String prepayId, String packageValue,
            String nonceStr, String timeStamp) {
        // Copies each argument into a PayReq unchanged and sends it through the registered api.
        // Nothing is checked or returned here.
        PayReq payOreder = new PayReq();
        payOreder.appId = appId;
        payOreder.partnerId = partnerId;
        payOreder.prepayId = prepayId;
        payOreder.nonceStr = nonceStr;
        payOreder.timeStamp = timeStamp;
        payOreder.packageValue = packageValue;
        payOreder.sign = sign;
        api.sendReq(payOreder);
    }

    /**
     * A null type yields the bare millisecond count, and any other type is used as a prefix.
     */
    private String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private byte[] createThumb(Bitmap bmp, boolean isJPEG) {

        // Scales to 150 by 150 whatever the aspect ratio, then recycles the source. compressBitmap
        // recycles the scaled copy too, so neither bitmap is usable afterwards.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        byte[] bytes = compressBitmap(bitmap, true, isJPEG);
        return bytes;
    }

    /**
     * 压缩图片
     *
     * @param bitmap Bitmap
     * @param isRecycle 是否回收
     * @param isJPEG 是否JPEG
     * @return byte[]
     */
    public static byte[] compressBitmap(final Bitmap bitmap, boolean isRecycle, boolean isJPEG) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps thumbnails small. PNG is lossless and ignores the quality
        // value.
        if (isJPEG) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // Recycling comes after compression, so the bytes are already written. Callers that pass
        // true must not touch the bitmap again.
        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}

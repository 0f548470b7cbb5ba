/*
 * Fetches the splash-screen config for this screen size and stores its open type, end time and
 * area. It then decides whether the splash image for that area must be downloaded. The result
 * reaches the splash screen only through broadcasts. Success is sent when the stored image is
 * current or a download finishes. Failure is sent on a request error, a missing image URL, an
 * unavailable SD card or a failed download. The config callback, the handler and the background
 * task share the fields here and the storage keys suffixed with the area id.
 */
package art.mintstech.bohe.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import app.api.request.AdConfigRequest;
import app.api.callback.StateCallback;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.download.FileDownloader;
import art.mintstech.bohe.app.MainApplication;

import java.io.File;

public class SplashLoader {

    private Context context;
    private String splashImageUrl = "";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Reads the fields when the message is handled, so the path and URL are the
                    // ones the latest config response stored.
                    downloadImage(UserSession.splashImageDir + areaId, splashImageUrl);
                    break;
                case 11:
                    if (!requestDone) {
                        sendLoadFailed();
                    }
                    break;
            }
        }
    };

    /**
     * Kept as a string and parsed as a double only when versions are compared.
     */
    private String imageVersion = "0";

    /**
     * Every callback outcome sets this, and message 11 checks it.
     */
    private boolean requestDone = false;

    private String openType = "";
    private String openTypeValue = "";
    private String endTime = "";
    private String areaId = "";

    public SplashLoader(Context context) {
        this.context = context;
    }

    private void requestSplashConfig() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AdConfigRequest configRequest = new AdConfigRequest();
        // The config request gets a 3000 ms timeout.
        configRequest.setTimeout(3000);
        // The size is sent as width "x" height. For example, a 1080 by 1920 display sends
        // "1080x1920".
        configRequest.loadAdConfig(String.valueOf(dm.widthPixels + "x" + dm.heightPixels), new StateCallback() {
            @Override
            public void onStateLoaded(String text, String version, String imageURL, String type, String openType, String endTime, String area) {
                requestDone = true;
                splashImageUrl = imageURL;
                imageVersion = version;
                openTypeValue = type;
                SplashLoader.this.openType = openType;
                SplashLoader.this.endTime = endTime;
                // A blank area becomes "". The area id then suffixes later keys and the image
                // path, so each area keeps its own image, version and done flag.
                areaId = CommonUtils.isBlank(area) ? "" : area;
                CacheUtil.putString(context, "splash.area_id", areaId);
                CacheUtil.putString(context, "splash.open_type", SplashLoader.this.openType);
                CacheUtil.putString(context, "splash.open_type_value", openTypeValue);
                // The end time is stored through PrefsHelper, unlike the CacheUtil keys above, so
                // readers must use PrefsHelper.
                PrefsHelper.putString(context, "SPNewUtil.splash_image_endtime" + areaId, SplashLoader.this.endTime);

                String splashImageVersion = "0";
                splashImageVersion = CacheUtil.getString(context, "splashImageVersion" + areaId, "0");

                double iv = 0d;
                double siv = 0d;
                // If either version fails to parse, both stay 0 when the first fails, or only the
                // stored one stays 0 when the second fails. The comparison then goes ahead with
                // those values.
                try {
                    iv = Double.valueOf(version);
                    siv = Double.valueOf(splashImageVersion);
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }

                // Versions are compared numerically. For example, stored "1.0" and new "2" differ,
                // so type 1 is recorded and the download starts, while "1" and "1.0" count as
                // equal.
                if (!CommonUtils.isBlank(imageURL) && (iv != siv)) {
                    // download splash
                    PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 1);
                    handler.sendEmptyMessage(10);
                } else if (!CommonUtils.isBlank(imageURL) && (iv == siv)) {
                    File f = new File(UserSession.splashImageDir + areaId);
                    boolean isDownLoadSuccess = CacheUtil.getBoolean(context, "splashImageDone" + areaId, false);
                    // An unchanged version still downloads when the file is missing, or when the
                    // last download never set the done flag.
                    if (!f.exists() || (f.exists() && !isDownLoadSuccess)) {
                        PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 1);
                        handler.sendEmptyMessage(10);
                    } else {
                        // 图片已下载完成，无需更新启动页
                        PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 0);
                        sendLoadSuccess();
                    }
                } else {
                    // No image URL means there is nothing to show, so type 0 is recorded and
                    // failure is broadcast.
                    PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 0);
                    sendLoadFailed();
                }
                // Saved in every branch, even before a started download finishes. The done flag,
                // not the version, records whether the image is actually present.
                CacheUtil.putString(context, "splashImageVersion" + areaId, imageVersion);
            }

            @Override
            public void onError(ResultErrorEntity error) {
                // areaId here is whatever an earlier response stored, which is "" on a fresh
                // loader.
                PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 0);
                requestDone = true;
                sendLoadFailed();
            }

            @Override
            public void onFailure(String err) {
                PrefsHelper.putInt(context, "SPNewUtil.splash_version_type" + areaId, 0);
                requestDone = true;
                sendLoadFailed();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sends an implicit broadcast carrying only an action, so any receiver registered for it gets
     * the notice.
     */
    private void sendLoadFailed() {
        Intent intent = new Intent();
        intent.setAction("art.mintstech.bohe.splashactivity_loadimage.failed");
        context.sendBroadcast(intent);
    }

    private void sendLoadSuccess() {
        Intent intent = new Intent();
        intent.setAction("art.mintstech.bohe.splashactivity_loadimage.success");
        context.sendBroadcast(intent);
    }

    /**
     * 开始检测启动页图片
     */
    public void start() {
        // 检测是否有新版本，有则下载开屏图片
        requestSplashConfig();
    }

    /**
     * 下载图片
     *
     * @param splashImagePath 文件路径
     * @param imageURL        图片下载路径
     */
    private void downloadImage(String splashImagePath, String imageURL) {
        // SD卡不可用时通知失败并提示
        if (!SdCardUtils.isAvailable()) {
            sendLoadFailed();
            CommonUtils.showToast(context, R.string.sdcard_fail, Toast.LENGTH_SHORT);
            return;
        }
        // The area id is passed into the task so its callbacks mark the done flag for the area the
        // download began with.
        ImageDownloadTask task = new ImageDownloadTask(splashImagePath, areaId);
        task.execute(imageURL);
    }

    /**
     * A static nested class holds no reference to the loader, so it reports through the
     * application context instead.
     */
    private static class ImageDownloadTask extends AsyncTask<String, Void, String> {
        private String path;
        private String areaId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private ImageDownloadTask(String path, String areaId) {
            this.path = path;
            this.areaId = areaId;
        }


        @Override
        protected String doInBackground(String... params) {
            String sourceUrl = params[0];
            FileDownloader instance = FileDownloader.getInstance();
            // Uses the shared instance from FileDownloader.getInstance with a 100000 ms timeout.
            instance.setTimeout(100000);
            instance.setListener(new FileDownloader.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long progress, long max) {

                }

                @Override
                public void onSuccess(long progress, long max, String url) {
                    // Marks the image complete so a later response with the same version can skip
                    // the download.
                    CacheUtil.putBoolean(MainApplication.APP_CONTEXT, "splashImageDone" + areaId, true);
                    Intent intent = new Intent();
                    intent.setAction("art.mintstech.bohe.splashactivity_loadimage.success");
                    MainApplication.APP_CONTEXT.sendBroadcast(intent);
                }

                @Override
                public void onFailure(String error) {
                    // Clearing the flag makes the next response download again even when the
                    // version matches.
                    CacheUtil.putBoolean(MainApplication.APP_CONTEXT, "splashImageDone" + areaId, false);
                    Intent intent = new Intent();
                    intent.setAction("art.mintstech.bohe.splashactivity_loadimage.failed");
                    MainApplication.APP_CONTEXT.sendBroadcast(intent);
                }
            });
            instance.download(sourceUrl, path);
            // The result is always "", so outcomes arrive only through the listener broadcasts.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}

/*
 * Shows one blind-box work. If the "boxDetailsTags" extra equals "图片" it loads an image; otherwise
 * it plays a looping video through GSYVideoPlayer. Name, number, author, tag and series text come
 * from the other extras. The download button first makes sure storage permission is granted, using
 * request code 1. It then asks SharePageRequest for the file path and, if one is returned,
 * downloads it with OkGo into a fixed external folder. A dialog tracks the progress with a SeekBar
 * and a sliding percentage label. The finished file is opened with FileOpenUtils. Player pause,
 * resume, release and rotation follow the activity lifecycle and the player's prepared state.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.SharePageRequest;
import app.net.common.AppConfig;
import art.mintstech.bohe.utils.FileOpenUtils;
import art.mintstech.bohe.view.image.ImageLoader2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseMp4Activity;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 盲盒资料-详情
 */
public class BlindBoxDetailsActivity extends BaseMp4Activity implements View.OnClickListener {
    /**
     * Pause, resume and release go through getCurrentPlayer(), which is the fullscreen player
     * whenever one is showing.
     */
    private StandardGSYVideoPlayer playerView;
    private OrientationUtils orientationUtils;
    /**
     * Set in onPause and cleared in onResume; onConfigurationChanged forwards rotation only while
     * this is false.
     */
    private boolean isPaused;
    /**
     * Becomes true only in onPrepared; it guards release in onDestroy and rotation handling, so an
     * image-only screen never touches the player there.
     */
    private boolean playerReady;
    /**
     * This field and the two below belong to the download dialog and stay null until
     * showDownloadDialog inflates it.
     */
    private RelativeLayout progressContainer;
    private TextView progressText;
    private SeekBar progressBar;
    private String mediaType;

    private int opusId, opusAttrId;
    private ImageView coverImage, downloadButton;
    private CustomSettingDialog progressDialog;
    /**
     * Computed once when the class loads; every download is written under the "AAA" folder at the
     * root of external storage.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/";
    /**
     * Static, so the name chosen by the latest downloadFile call is shared by all instances.
     */
    private static String downloadFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_box_details);
        setTitleBar("", "", "");

        downloadButton = findViewById(R.id.im_down);
        downloadButton.setOnClickListener(this);

        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        String detailsName = intent.getStringExtra("boxDetailsName");
        String detailsURLtype = intent.getStringExtra("boxDetailsURLtype");
        String detailsNum = intent.getStringExtra("boxDetailsNum");
        mediaType = intent.getStringExtra("boxDetailsTags");
        String detailsAuthor = intent.getStringExtra("boxDetailsChunag");
        String detailsSeries = intent.getStringExtra("boxDetailsxi");

        // Both default to 0 when absent, and are sent to loadOpusDetail as strings.
        opusId = intent.getIntExtra("opusid", 0);
        opusAttrId = intent.getIntExtra("opusattrid", 0);

        coverImage = findViewById(R.id.blinbox_iv);
        TextView name = findViewById(R.id.name);
        TextView num = findViewById(R.id.color_tv);
        TextView author = findViewById(R.id.author_tv);
        TextView tag = findViewById(R.id.type_tv);
        TextView series = findViewById(R.id.art_tv);
        playerView = findViewById(R.id.detail_player);

        // Any other tag, including a missing one, is treated as video.
        if ("图片".equals(mediaType)) {
            coverImage.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + detailsURLtype, R.drawable.box_01, coverImage);
        } else {
            coverImage.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playVideo(AppConfig.imageBaseUrl + detailsURLtype);
        }

        name.setText(detailsName);
        num.setText(detailsNum);
        author.setText(detailsAuthor);
        tag.setText(mediaType);
        series.setText(detailsSeries);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only a player that reached onPrepared.
        if (playerReady) {
            playerView.getCurrentPlayer().release();
        }
        // orientationUtils exists only when playVideo ran, so the null check covers image works.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the video before the superclass handles onPause.
        playerView.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        playerView.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onBackPressed() {
        // Returns the screen to portrait first. If a fullscreen player window is open,
        // backFromWindowFull closes it and the back press stops there. Otherwise the activity
        // finishes and posts a string event on EventBus.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
        EventBus.getDefault().post("盲盒查看作品详情返回");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes rotation changes to the player only once it is prepared and the screen is in the
        // foreground.
        if (playerReady && !isPaused) {
            playerView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_down:
                // Request code 1 is the one onRequestPermissionsResult checks before starting the
                // download.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    downloadWork();
                }

                break;
        }
    }

    private void downloadWork() {
        SharePageRequest client = new SharePageRequest();
        // The server returns a relative file path; an empty reply means the work cannot be
        // downloaded.
        client.loadOpusDetail(  opusId + "",opusAttrId + "",new DataCallback<String>() {
            @Override
            public void onData(String contents) {
                Log.d("fsdiopfop",contents);
                if (!TextUtils.isEmpty(contents)) {
                    // The progress dialog's views, which the download callbacks update and
                    // dismiss, are created by showDownloadDialog right after this call.
                    downloadFile(BlindBoxDetailsActivity.this, AppConfig.imageBaseUrl + contents,mediaType,opusAttrId);
                    // opusAttrId is both the OkGo request tag and the dialog key, so the dialog's
                    // cancel button aborts exactly this download.
                    showDownloadDialog(opusAttrId);
                } else {
                    ToastUtil.showToast(BlindBoxDetailsActivity.this, "此作品暂不能下载");
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity error) {
                ToastUtil.showToast(BlindBoxDetailsActivity.this, error.message);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, such as an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadWork();
            } else {
                Toast.makeText(this, "你已拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Centres the percentage label over the thumb. Example: SeekBar left 0, width 500 px, max 100,
     * label width 60 px and density 2 give halfThumb 108 and workingWidth 284. At progress 50 the
     * label x is 0 − 30 + 108 + 142 = 220.
     */
    private void updateProgressThumb(int progress) {
        progressText.setText(progress + "%");
        float progressTextWidth = progressContainer.getWidth();
        float seekBarLeft = progressBar.getLeft();
        float max = Math.abs(progressBar.getMax());
        float halfThumb = dpToPx(this, 54f);
        float workingWidth = progressBar.getWidth() - halfThumb * 2;
        float translation = seekBarLeft - (progressTextWidth / 2f) + halfThumb + ((workingWidth / max) * progress);
        progressContainer.setX(translation);
    }

    private void playVideo(String url) {
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide's frame() takes microseconds, so the thumbnail is the frame at 3 seconds; the
        // launcher icon covers both loading and errors.
        RequestManager requestManager = Glide.with(getApplicationContext());
        requestManager.applyDefaultRequestOptions(new RequestOptions().frame(3000000L).centerCrop().error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher));
        requestManager.load(url).into(imageView);

        playerView.getTitleTextView().setVisibility(View.GONE);
        playerView.getBackButton().setVisibility(View.GONE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, playerView);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setLooping(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // From this point, rotation follows whether the system auto-rotate is on.
                        orientationUtils.setEnable(playerView.isRotateWithSystem());
                        playerReady = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player switches off orientation handling, and unlocking switches
                    // it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

            }
        }).build(playerView);

        // The fullscreen button rotates to landscape and opens a window-fullscreen player, hiding
        // both the action bar and the status bar.
        playerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                playerView.startWindowFullscreen(BlindBoxDetailsActivity.this, true, true);
            }
        });
        // Playback starts as soon as the screen is created.
        playerView.startPlayLogic();
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 54 dp at density 1.5 gives 81.5, which truncates to 81.
        return (int) (dp * scale + 0.5f);
    }

    public void downloadFile(final Activity activity, String url, final String tag, int key) {
        // The extension follows the tag, and the millisecond timestamp keeps repeated downloads
        // from overwriting each other.
        if ("图片".equals(tag)) {
            downloadFileName = System.currentTimeMillis() + ".jpg";
        } else if ("视频".equals(tag)) {
            downloadFileName = System.currentTimeMillis() + ".mp4";
        }

        // Tagging the request with the key lets OkGo.cancelTag(key) in the dialog stop it.
        GetRequest request = OkGo.get(url).tag(key);
        request.execute(new FileCallback(downloadDir, downloadFileName) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                //这里回调下载进度
                Log.d("oooooooo", progress.fraction * 100 + "");
                // Converts the 0–1 fraction to a truncated percentage, so 0.456 becomes 45.
                int live = (int) (progress.fraction * 100);
                setDownloadProgress(live);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Log.d("oooooooo", "下载出错" + response.getException().getMessage());
                // On error the dialog closes and only the log records the exception message.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<File> response) {
                //这里响应下载完成
                Log.d("oooooooo", "下载完成");
                ToastUtil.showToast(BlindBoxDetailsActivity.this, "下载完成");
                progressDialog.dismiss();
                // The body is the file FileCallback saved under downloadDir.
                File file = response.body();
                if ("图片".equals(tag)) {
                    FileOpenUtils.openImage(activity, file);
                } else if ("视频".equals(tag)) {
                    FileOpenUtils.openVideo(activity, file);
                }
            }

        });
    }


    /**
     * Moves the bar and the floating label together so the label keeps following the thumb.
     */
    private void setDownloadProgress(int progress) {
        //更新SeekBar
        progressBar.setProgress(progress);
        updateProgressThumb(progress);
    }

    private void showDownloadDialog(int key) {
        View view = getLayoutInflater().inflate(R.layout.dialog_jindu, null);
        progressBar = view.findViewById(R.id.seekBar2);
        progressContainer = view.findViewById(R.id.re_tv_bj);
        progressText = view.findViewById(R.id.tv_seekbar);
        TextView ts_tv = view.findViewById(R.id.tv_quxiao);
        TextView downtag = view.findViewById(R.id.tv_tag);
        downtag.setText(mediaType + "下载中");
        // The label starts at a fixed x position until the first progress update recalculates it.
        progressContainer.setX(111);
        progressText.setText("0%");
        progressDialog = new CustomSettingDialog(this, R.style.customDialog_theme, view);
        ts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the OkGo request by tag, then closes the dialog.
                OkGo.getInstance().cancelTag(key);
                progressDialog.dismiss();
                ToastUtil.showToast(BlindBoxDetailsActivity.this, "取消成功");
            }
        });

        // Touching outside cannot close the dialog; only the cancel button, completion or an error
        // does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}

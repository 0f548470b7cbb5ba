/*
 * Shows a blind box as pages in a ViewPager and, when the user asks to see its works, plays an
 * opening video on a square SurfaceView, then opens BlindBoxListActivity. Intent extras pick the
 * mode: with "num" equal to "1" a single cover page is built from extras, otherwise the order
 * number is queried and one page is built per order detail. The arrow listeners and the page
 * listener keep currentPage and arrow visibility in step, and the look button reads packDetails at
 * currentPage to decide whether to play. The MediaPlayer is created once the surface exists, saves
 * its position and is released when the surface goes away, and is released again on destroy.
 */
package art.mintstech.bohe.activity.home;

import app.list.adapter.BannerPagerAdapter;
import app.api.callback.DataCallback;
import app.api.request.PackOrderListRequest;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.service.entity.OpenBlindBoxEntity;
import app.api.service.entity.ResultErrorEntity;

import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.uiview.LoadingLayout;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenBlindBoxActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> pageViews = new ArrayList<View>();
    private String coverImage, boxName, openMode, orderNo;
    /**
     * currentPage is the pager index on screen and lastPage the index of the last page, so they
     * stay 0 in single-box mode. packId is what the list screen receives after the video, and
     * color names the video file.
     */
    private int boxCount, boxId, color, currentPage = 0, lastPage = 0, packId;
    private TextView nameText, numText;
    private ImageView leftArrow, rightArrow;
    private RelativeLayout surfaceContainer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    private MediaPlayer mediaPlayer;
    /**
     * When set, playVideo resumes the existing player instead of building a new one; releasePlayer
     * clears it.
     */
    private boolean isPaused;
    /**
     * Millisecond offset saved when the surface is destroyed mid-play and sought to once the next
     * player is prepared; completion resets it to 0.
     */
    private int playPosition = 0;
    /**
     * Stays null until the order response parses, so the look button ignores taps in order mode
     * before then.
     */
    private List<OpenBlindBoxEntity.PackorderBean.PackorderdetailBean> packDetails;
    private LoadingLayout loadingLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The later-open button posts this same string to the default EventBus, so both exits
        // notify the same subscribers.
        EventBus.getDefault().post("盲盒查看作品详情返回");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_blind_box);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees any player still alive; releasePlayer's null check makes this a no-op after
        // completion has already released it.
        releasePlayer();
    }

    private void loadPages() {
        // Single-box mode needs no request: name, count and cover come from the extras and packId
        // is the box id.
        if ("1".equals(openMode)) {
            packId = boxId;
            nameText.setText(boxName);
            numText.setText("盲盒包含" + boxCount + "个作品");
            View view = getLayoutInflater().inflate(R.layout.view_openbox_vp, null);
            ImageView imageView = view.findViewById(R.id.im_we);
            ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + coverImage, R.drawable.icon_blindbox, imageView);
            pageViews.add(view);
            // The adapter gets exactly one page here, matching lastPage 0.
            viewPager.setAdapter(new BannerPagerAdapter(this, pageViews));
        } else {
            // Only onData builds pages; onError, onFailure and onStart do nothing, so a failed
            // request leaves the pager empty.
            new PackOrderListRequest().queryPackOrderList(orderNo, new DataCallback() {
                @Override
                public void onData(Object data) {
                    parseResponse((String) data);
                }

                @Override
                public void onError(ResultErrorEntity resultErrorEntity) {

                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onStart() {

                }

                void parseResponse(String response) {
                    Log.d("fjsdijfos", response);
                    // Only the first order of the response is used. A null or empty order list
                    // leaves the pager without pages.
                    List<OpenBlindBoxEntity.PackorderBean> orders = new Gson().fromJson(response, OpenBlindBoxEntity.class).getPackorder();
                    if (orders != null && !orders.isEmpty()) {
                        // Name and color come from the first order's packconfig; color then
                        // decides which video file playVideo loads.
                        OpenBlindBoxEntity.PackorderBean.PackconfigBean packconfigBean = orders.get(0).getPackconfig();
                        nameText.setText(packconfigBean.getName());
                        color = packconfigBean.getColor();
                        packDetails = orders.get(0).getPackorderdetail();
                        numText.setText("盲盒包含" + packDetails.size() + "个作品");
                        // With a single work there is no page to switch to, so both arrows are
                        // hidden.
                        if (packDetails.size() == 1) {
                            leftArrow.setVisibility(View.GONE);
                            rightArrow.setVisibility(View.GONE);
                        }
                        // For example 3 details give lastPage 2, so the right arrow hides once
                        // page 2 is reached.
                        lastPage = packDetails.size() - 1;
                        for (int i = 0; i < packDetails.size(); i++) {
                            View view = getLayoutInflater().inflate(R.layout.view_openbox_vp, null);
                            ImageView imageView = view.findViewById(R.id.im_we);
                            // Each page shows the cover of its own detail's packconfig, not the
                            // box cover.
                            ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + packDetails.get(i).getPackconfig().getCoverimg(), imageView);
                            pageViews.add(view);
                        }
                        // The adapter is set once, after every page has been added to pageViews.
                        viewPager.setAdapter(new BannerPagerAdapter(OpenBlindBoxActivity.this, pageViews));
                    }
                }
            });
        }

    }

    /**
     * Sizes the SurfaceView to a square of the display width, for example 1080 by 1080 pixels, and
     * registers the surface callback; playback itself starts from surfaceCreated, not here.
     */
    private void prepareSurface() {
        //设置SurfaceView的大小
        surfaceContainer.setVisibility(View.VISIBLE);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        surfaceView.setLayoutParams(layoutParams);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A second tap replaces the earlier callback, so that one player plays.
        if (surfaceCallback != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }

        // surfaceCreated starts playback and surfaceDestroyed saves the position and frees the
        // player, so the player lives only while the surface does.
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //准备就绪之后开始播放视频
                loadingLayout.setStatus(4);
                playVideo();
                Log.d("dsjflsdlkfd", "1");
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                //释放掉资源
                if (mediaPlayer != null) {
                    // The position is read before release so a later surfaceCreated can seek back
                    // to it in onPrepared.
                    playPosition = mediaPlayer.getCurrentPosition();
                    releasePlayer();
                }
            }
        };

        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Extras are read before loadPages is called, since loadPages depends on openMode, orderNo and
     * the box fields.
     */
    private void initViews() {
        setTitleBar("", "", "");

        viewPager = findViewById(R.id.blinbox_vp);
        nameText = findViewById(R.id.blind_box_name);
        numText = findViewById(R.id.blind_box_num);
        leftArrow = findViewById(R.id.rd_left);
        rightArrow = findViewById(R.id.rd_right);
        surfaceView = findViewById(R.id.sfv);
        surfaceContainer = findViewById(R.id.lin_z_sfv);
        TextView lookBtn = findViewById(R.id.look_btn);
        TextView laterOpen = findViewById(R.id.later_open);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setStatus(0);

        findViewById(R.id.layout_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //数据获取
        openMode = getIntent().getStringExtra("num");
        coverImage = getIntent().getStringExtra("listDataCoverimg");
        boxName = getIntent().getStringExtra("listDataname");
        boxCount = getIntent().getIntExtra("listDataNum", 0);
        boxId = getIntent().getIntExtra("listDataid", 0);
        // Defaults to 0; in order mode parseResponse overwrites it with the pack's color.
        color = getIntent().getIntExtra("listDataColor", 0);
        orderNo = getIntent().getStringExtra("orderno");

        //点击查看作品
        lookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(openMode)) {
                    prepareSurface();
                } else if (packDetails != null) {
                    // Until the order has loaded there is no work to look at.
                    //判断当前盲盒的状态
                    int status = packDetails.get(currentPage).getPack().getStatus();
                    // packId is updated before playing so the completion handler passes the work
                    // on the current page.
                    packId = packDetails.get(currentPage).getPackid();
                    if (status == 2) {
                        prepareSurface();
                    } else if (status == 3) {
                        ToastUtil.showToast(currentActivity, "此盲盒已被拆开");
                    }
                }
            }
        });

        laterOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("盲盒查看作品详情返回");
                finish();
            }
        });

        // In order mode the pages arrive asynchronously, so lastPage is still 0 when the lines
        // below run.
        loadPages();

        if ("1".equals(openMode)) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }

        // currentPage starts at 0, so there is no earlier page and the left arrow starts hidden.
        if (currentPage == 0) {
            leftArrow.setVisibility(View.GONE);
        }
        //点击切换
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one page, hides itself on reaching page 0 and shows the right arrow
                // since a later page now exists.
                int switchPageIndex = currentPage - 1;
                viewPager.setCurrentItem(switchPageIndex);
                if (switchPageIndex == 0) {
                    leftArrow.setVisibility(View.GONE);
                }
                rightArrow.setVisibility(View.VISIBLE);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example from page 1 with lastPage 2 it moves to page 2 and hides itself; the
                // left arrow shows because an earlier page exists.
                int switchPageIndex = currentPage + 1;
                viewPager.setCurrentItem(switchPageIndex);
                if (switchPageIndex == lastPage) {
                    rightArrow.setVisibility(View.GONE);
                }
                leftArrow.setVisibility(View.VISIBLE);
            }
        });

        //监听滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes and arrow taps both lead here, and this is the only place currentPage
                // changes, so the look button always reads the page shown.
                currentPage = i;
                if (currentPage == 0) {
                    leftArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                if (currentPage == lastPage) {
                    rightArrow.setVisibility(View.GONE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                Log.i("Guide", "监听改变" + currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the video URL from effectBaseUrl, the color and ".mp4", so color 5 loads the file
     * "5.mp4" under that base. Preparation is asynchronous and playback starts in onPrepared. An
     * IOException from setDataSource is only printed, so nothing plays and the loading status
     * stays at 4.
     */
    private void playVideo() {
        if (isPaused) {
            isPaused = false;//为了下次播放视频提供方便
            mediaPlayer.start();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(AppConfig.effectBaseUrl + color + ".mp4");
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The position is reset and the player freed before the list screen opens with
                    // the pack id and both header texts, and this activity finishes.
                    playPosition = 0;
                    releasePlayer();
                    Intent intent = new Intent(OpenBlindBoxActivity.this, BlindBoxListActivity.class);
                    intent.putExtra("packid", packId);
                    intent.putExtra("openboxtitle", nameText.getText().toString());
                    intent.putExtra("openboxdetail", numText.getText().toString());
                    startActivity(intent);
                    finish();
                    surfaceContainer.setVisibility(View.GONE);
                    // Removing the callback stops later surface events from starting or releasing
                    // another player.
                    surfaceHolder.removeCallback(surfaceCallback);
                }
            });

            //设置准备回调
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seeks to the saved offset, 0 for a fresh start, then returns the loading
                    // layout to status 0 and starts.
                    mediaPlayer.seekTo(playPosition);
                    loadingLayout.setStatus(0);
                    mediaPlayer.start();
                    Log.d("fdjsilfjoisd", "11111878");
                }
            });
            //准备播放视频
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop, release and null out in that order; the null check lets completion, surface loss and
     * onDestroy all call this safely.
     */
    private void releasePlayer() {
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: a player that shows no video but runs the callbacks.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Video player view. It shows the cover (thumb) view, a title, a back and a fullscreen button,
 * plays nothing, and reports onPrepared after startPlayLogic and onQuitFullscreen on leaving
 * window fullscreen.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private String title;
    private GSYSampleCallBack videoAllCallBack;
    private boolean fullscreen;
    private boolean hidStatusBar;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setPadding(size, 0, size, 0);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The player in use; this one, also while in window fullscreen. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        // In GSYVideoPlayer this returns the separate fullscreen player while one is shown; this
        // stub never creates one, so it is always this view.
        return this;
    }

    public boolean isRotateWithSystem() {
        return true;
    }

    /** Starts "playing": the player is ready at once, reported on the next main-loop turn. */
    public void startPlayLogic() {
        // onPrepared is posted without loading the url; GSYVideoPlayer reports it only once the
        // media is prepared.
        removeCallbacks(prepared);
        post(prepared);
    }

    public void onVideoPause() {
    }

    public void onVideoResume(boolean seek) {
    }

    public void release() {
        removeCallbacks(prepared);
        if (fullscreen) {
            fullscreen = false;
            GSYVideoManager.setFullscreenPlayer(null);
        }
    }

    /**
     * Only flags are set and the status bar hidden; actionBar is ignored. GSYVideoPlayer hides the
     * action bar when asked and shows a new fullscreen player in the window.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        hidStatusBar = statusBar && context instanceof Activity;
        if (hidStatusBar) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYVideoManager.setFullscreenPlayer(this);
    }

    /** Called by GSYVideoManager.backFromWindowFull. */
    public void exitWindowFullscreen() {
        fullscreen = false;
        if (hidStatusBar && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hidStatusBar = false;
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
    }

    /** Landscape enters window fullscreen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // orientationUtils is not used here; only the new orientation decides.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullscreen) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }
}

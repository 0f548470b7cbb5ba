/*
 * Shows a bottom sheet of share targets for one page link. The constructor stores the link, title,
 * intro and cover, and onCreate pins the window to the bottom at full width and wires every button
 * to onClick. Each tap either hands the stored fields to the ShareHelper built from the activity
 * or posts the download event on the default EventBus, and then closes the sheet.
 */
package art.mintstech.bohe.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.utils.share.ShareHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom share sheet for a web page: WeChat, timeline, QQ and Weibo. type "1" is a blind-box pack,
 * "2" a work, which also offers the download ("作品下载" event).
 */
public class Dialog_Bottom_web extends Dialog implements View.OnClickListener {
    /**
     * Of these, type only decides whether the download row is shown; "2" shows it, and any other
     * value, null included, hides it.
     */
    private String pageUrl, title, intro, coverImage, type;
    private ShareHelper shareHelper;

    public Dialog_Bottom_web(Activity activity, String pageUrl, String title, String intro, String coverImage, String type) {
        super(activity, R.style.customDialog_theme);
        this.pageUrl = pageUrl;
        this.title = title;
        this.intro = intro;
        // Relative paths are served from the image host, like every other picture in the app.
        this.coverImage = coverImage != null && coverImage.startsWith("http") ? coverImage : AppConfig.imageBaseUrl + coverImage;
        this.type = type;
        shareHelper = new ShareHelper(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_web);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Applied after setContentView so the layout fills the screen width and is only as
            // tall as its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        View download = findViewById(R.id.share_download);
        download.setOnClickListener(this);
        // The listener is set either way, but a GONE view cannot be tapped, so the download case
        // in onClick only runs for type "2".
        download.setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat:
                shareHelper.shareToWeChat(title, intro, pageUrl, coverImage);
                break;
            case R.id.share_timeline:
                shareHelper.shareToTimeline(title, intro, pageUrl, coverImage);
                break;
            case R.id.share_qq:
                shareHelper.shareViaQq(title, intro, pageUrl, coverImage);
                break;
            case R.id.share_weibo:
                // Weibo gets a single text, so the title and link are joined with a space, and the
                // intro and cover are not passed.
                shareHelper.shareToWeibo(title + " " + pageUrl);
                break;
            case R.id.share_download:
                EventBus.getDefault().post("作品下载");
                break;
        }
        // This runs after every id, so cancel, which has no case of its own, just closes the
        // sheet.
        dismiss();
    }
}

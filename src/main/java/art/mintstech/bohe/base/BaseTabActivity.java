/*
 * Base for fragment-hosting tab screens built on RxFragmentActivity. onCreate lets content draw
 * under a transparent or translucent status bar. It also registers the same home-key and
 * connectivity receiver as the other base activities and subscribes to GLOBAL_MONITORING, so
 * subclasses hear network changes through onNetStateChanged; onDestroy undoes both. A back press
 * shows an exit prompt, and a second press within three seconds calls ActivityStack.finishAll.
 * Text is held at the default scale by getResources and again on each resume.
 */
package art.mintstech.bohe.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import art.mintstech.bohe.R;
import art.mintstech.bohe.core.ActivityStack;
import art.mintstech.bohe.receiver.HomeKeyEventBroadCastReceiver;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.EventBus;

import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class BaseTabActivity extends RxFragmentActivity {

    private HomeKeyEventBroadCastReceiver homeKeyReceiver;
    private Observable<Intent> intentSubscription;

    @Override
    public Resources getResources() {
        Resources res = null;
        try {
            res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        } catch (Exception ex) {
            ex.printStackTrace();
            return super.getResources();
        }
    }

    /**
     * From Lollipop on, the status bar is made transparent and the layout flags let content extend
     * beneath it. On KitKat only the translucent flag is used, and older versions are left
     * unchanged.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
// 注册广播接收者
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(homeKeyReceiver, homeFilter);
        subscribeNetState();
    }

    protected void onDestroy() {
        this.unregisterReceiver(this.homeKeyReceiver);
        if (intentSubscription != null) {
            EventBus.getInstance().unsubscribe("art.mintstech.bohe.GLOBAL_MONITORING", intentSubscription);
        }
        // Clears any toast shown through CommonUtils, such as the exit prompt, before the activity
        // goes.
        CommonUtils.cancelToast();
        super.onDestroy();
    }

    /**
     * True for up to three seconds after the first back press; the timer task sets it back to
     * false.
     */
    private boolean exitPending;
    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat from holding the key. Example: a press at 0
        // s shows the prompt and a press at 2 s exits. A press at 4 s instead finds the flag
        // already cleared at 3 s and prompts again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(exitPending) {
                exitPending = false;
                // Before exiting, the splash flag in the cache is cleared and analytics is told
                // the process is ending; then ActivityStack.finishAll runs.
                CacheUtil.putBoolean(this, "is_start_splash", false);
                MobclickAgent.onKillProcess(this);
                ActivityStack.finishAll();
                return true;
            }
            CommonUtils.showToast(this, R.string.exit_app, Toast.LENGTH_SHORT);
            exitPending = true;
            // A new Timer is started on every first press, and its task runs on the timer's own
            // thread after 3000 ms.
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
            return true;
        } else {
            // Other keys, and repeats of back, get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Sets the current configuration's font scale to 1 on every resume, so text keeps its
        // default size.
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    protected void onNetStateChanged(String netState) {

    }

    private void subscribeNetState() {
        // Delivers the current network type before any bus event.
        onNetStateChanged(CommonUtils.getNetworkType(this));
        intentSubscription = EventBus.getInstance().subscribe("art.mintstech.bohe.GLOBAL_MONITORING", Intent.class);
        intentSubscription.subscribe(intent -> {
            String action = intent.getAction();
            // The isBlank check keeps a null action out of the switch, which would throw.
            if(!CommonUtils.isBlank(action)) {
                switch (action) {
                    case "art.mintstech.bohe.CHECK_NET_STATE":
                        onNetStateChanged(intent.getStringExtra("art.mintstech.bohe.CHECK_NET_STATE"));
                        break;
                }
            }
        });
    }
}

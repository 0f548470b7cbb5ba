/*
 * Gives AppCompatActivity screens the same base behavior as BaseActivity: a default resource
 * configuration, black system bars, single-touch input, a loading dialog and a title bar helper.
 * The receiver registered in onCreate and the GLOBAL_MONITORING subscription are both released in
 * onDestroy. Subclasses learn of network changes only through onNetStateChanged, called once at
 * creation and then for each CHECK_NET_STATE intent. UserSession values round-trip through the
 * saved instance state, and onStop and onResume flip MainApplication.isAlive around a stay in the
 * background.
 */
package art.mintstech.bohe.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.receiver.HomeKeyEventBroadCastReceiver;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.EventBus;
import art.mintstech.bohe.utils.SplashHelper;
import art.mintstech.bohe.utils.StringUtils;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.toast.ToastApi;
import art.mintstech.bohe.view.dialog.CustomLoadingDialog;

import com.jaeger.library.StatusBarUtil;

import rx.Observable;

/**
 * Unlike BaseActivity, this extends AppCompatActivity and offers only the setTitleBar helper.
 */
public class BaseMp4Activity extends AppCompatActivity implements BaseMarker {
    protected Activity currentActivity;// 当前activity
    /**
     * Subclasses assign it; onStop dismisses it while it is showing.
     */
    protected AlertDialog alertDialog;
    public TextView titleView;
    private CustomLoadingDialog loadingDialog;
    private ToastApi loadingTask;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;
    /**
     * Kept so onDestroy can unsubscribe the same Observable from the bus.
     */
    private Observable<Intent> intentSubscription;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // ACTION_MASK drops the pointer index, so any extra finger going down matches and is
        // swallowed here; only the first pointer reaches the views.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    protected void finishWithTransition() {
        finish();
        // Set after finish so the slide animation applies to this exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    protected void goBack() {
        finishWithTransition();
    }

    /**
     * Forces a default configuration, and with it a font scale of 1, on every call. On failure it
     * logs the error and falls back to the unmodified resources.
     */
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

    protected void startEnterTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void onBackPressed() {
        // Called ahead of super, which closes the activity.
        cancelLoadingTask();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Makes the status bar black with alpha 0; from Lollipop on, the navigation bar is colored
        // too.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        currentActivity = this;
// 注册广播接收者
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must be matched by the unregisterReceiver in onDestroy, which throws if the receiver is
        // not registered.
        this.registerReceiver(homeKeyReceiver, homeFilter);
        subscribeNetState();
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before destruction keeps its window from leaking.
        dismissLoadingDialog();
        unregisterReceiver(homeKeyReceiver);
        if (intentSubscription != null) {
            EventBus.getInstance().unsubscribe("art.mintstech.bohe.GLOBAL_MONITORING", intentSubscription);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads back the four values that onSaveInstanceState stored, under the same keys.
            UserSession.setUserId(this, savedInstanceState.getString("uid"));
            UserSession.setUserState(this, savedInstanceState.getString("userState"));
            UserSession.privateSecret = savedInstanceState.getString("secret");
            UserSession.setUserLoggedIn(this, savedInstanceState.getBoolean("isLogin"));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The block runs once per return from the background: the first resume resets the flag, so
        // later resumes skip it.
        if (!MainApplication.isAlive) {
            MainApplication.isAlive = true;
            CommonUtils.doNothing(this, 10L);
            UserSession.ready = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle carries the session values so they can be restored after the process is
        // recreated.
        outState.putString("uid", UserSession.getUserId());
        outState.putString("userState", UserSession.getUserState());
        outState.putString("secret", UserSession.privateSecret);
        outState.putBoolean("isLogin", UserSession.isUserLoggedIn());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a false result from CommonUtils.isAppForeground clears the flag.
        boolean inBackground = !CommonUtils.isAppForeground(getApplicationContext());
        if (inBackground) {
            MainApplication.isAlive = false;
        }
        // Any showing alert is closed when the activity stops.
        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        SplashHelper.identityView(this, v);
        super.setContentView(v, params);
    }

    @Override
    public void setContentView(View v) {
        SplashHelper.identityView(this, v);
        super.setContentView(v);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated here and passed to setContentView(View), so the SplashHelper.identityView step also runs
        // on that path.
        final View v = View.inflate(this, layoutResID, null);
        // The same identityView call repeats inside setContentView(View), so the view passes
        // through it twice.
        SplashHelper.identityView(this, v);
        setContentView(v);
    }

    /**
     * Skipped while finishing. The dialog object is created once and reused until dismissal clears
     * it.
     */
    public void showLoading(boolean dismissOnBack) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(this);
            }
            loadingDialog.setDismissOnBack(dismissOnBack);
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // The dialog stays while SplashHelper.isActivityGone(this) is true; after dismissal the reference is
        // dropped.
        if ((loadingDialog != null) && loadingDialog.isShowing() && !SplashHelper.isActivityGone(this)) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void cancelLoadingTask() {
        if (loadingTask != null) {
            loadingTask.cancel();
        }
    }

    /**
     * Empty hook for subclasses, fed the current network type in onCreate and later values from
     * bus events.
     */
    protected void onNetStateChanged(String netState) {
    }

    /**
     * The layout must hold all four ids used here, or a NullPointerException follows. An empty
     * skip text, as judged by StringUtils.isEmptyOrNull, hides the skip button.
     */
    public void setTitleBar(String backTitle, String title, String skipText) {
        View backLayout = findViewById(R.id.layout_title_bar_back);
        // A tap on back runs goBack, which finishes the activity with the slide transition.
        backLayout.setOnClickListener((v)-> goBack());
        TextView backView = (TextView) findViewById(R.id.tv_title_bar_back_text);
        backView.setText(backTitle);
        backLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        TextView skipView = (TextView) findViewById(R.id.btn_title_bar_skip);
        skipView.setOnClickListener(v -> onSkipClicked());
        // Overridden right after by the branch on skipText.
        skipView.setVisibility(View.VISIBLE);
        if(StringUtils.isEmptyOrNull(skipText)) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            skipView.setText(skipText);
        }
    }

    /**
     * Empty hook for the skip button wired in setTitleBar.
     */
    protected void onSkipClicked() {

    }
    private void subscribeNetState() {
        // The subclass sees the current network type before any bus event.
        onNetStateChanged(CommonUtils.getNetworkType(this));
        intentSubscription = EventBus.getInstance().subscribe("art.mintstech.bohe.GLOBAL_MONITORING", Intent.class);
        // Only CHECK_NET_STATE is handled, and only after CommonUtils.isBlank rules on the action;
        // switching on a null String throws.
        intentSubscription.subscribe(intent -> {
            String action = intent.getAction();
            if (!CommonUtils.isBlank(action)) {
                switch (action) {
                    case "art.mintstech.bohe.CHECK_NET_STATE":
                        // The network state comes from an extra named after the action itself.
                        onNetStateChanged(intent.getStringExtra("art.mintstech.bohe.CHECK_NET_STATE"));
                        break;
                }
            }
        });
    }
}

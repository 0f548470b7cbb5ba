/*
 * Base screen for RxActivity pages that fixes the resource configuration, colors the system bars,
 * blocks multi-touch, and offers a loading dialog and two title bar helpers. onCreate registers a
 * receiver for screen-off, close-system-dialogs and connectivity broadcasts and subscribes to the
 * GLOBAL_MONITORING channel of the app's EventBus. onDestroy undoes both, so the two must stay
 * paired. Subclasses learn the network type only through onNetStateChanged, once at creation and
 * again on each CHECK_NET_STATE intent. UserSession fields round-trip through the instance state
 * bundle, and onStop and onResume toggle MainApplication.isAlive to mark a trip through the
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
import com.trello.rxlifecycle.components.RxActivity;

import rx.Observable;

/**
 * Subclasses hook in by overriding onNetStateChanged and onSkipClicked, both empty here.
 */
public class BaseActivity extends RxActivity implements BaseMarker {
    /**
     * Set to this in onCreate.
     */
    protected Activity currentActivity;// 当前activity
    /**
     * Assigned by subclasses; onStop dismisses it if it is showing.
     */
    protected AlertDialog alertDialog;
    public TextView titleView;
    private CustomLoadingDialog loadingDialog;
    private ToastApi loadingTask;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;
    /**
     * The Observable returned by EventBus.subscribe, kept so onDestroy can hand the same object
     * back to unsubscribe.
     */
    private Observable<Intent> intentSubscription;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Masking strips the pointer index from the action. Example: a second finger (index 1)
        // going down gives 0x0105, and 0x0105 & 0xff is 5, ACTION_POINTER_DOWN. The event is
        // consumed and no view sees it, which keeps the screen single-touch.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void finishWithTransition() {
        // The transition must be set right after finish to apply to this exit.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    protected void goBack() {
        finishWithTransition();
    }

    /**
     * Each call resets the configuration to defaults, which includes a font scale of 1, so the
     * system font size setting does not resize this activity's text. If the update throws, the
     * stack trace is printed and the plain resources are returned.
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
        // Runs before super.onBackPressed, which finishes the activity.
        cancelLoadingTask();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Makes the status bar black, with a status bar alpha of 0 passed to StatusBarUtil.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The navigation bar color can only be set from Lollipop on.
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
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.registerReceiver(homeKeyReceiver, homeFilter);
        // Called last, after the receiver is registered, so subclasses get their first
        // onNetStateChanged during onCreate.
        subscribeNetState();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away so the dialog does not leak with the activity.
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
            // The keys match those written in onSaveInstanceState; the UserSession values are put
            // back before super restores the views.
            UserSession.setUserId(this, savedInstanceState.getString("uid"));
            UserSession.setUserState(this, savedInstanceState.getString("userState"));
            // Set on the field directly, unlike the other three values, which go through setters
            // taking this.
            UserSession.privateSecret = savedInstanceState.getString("secret");
            UserSession.setUserLoggedIn(this, savedInstanceState.getBoolean("isLogin"));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first activity resumed after the app went to the background enters this block,
        // because the block sets the flag back at once.
        if (!MainApplication.isAlive) {
            MainApplication.isAlive = true;
            CommonUtils.doNothing(this, 10L);
            UserSession.ready = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs on every save; a null user id or state is stored as null and restored as null.
        outState.putString("uid", UserSession.getUserId());
        outState.putString("userState", UserSession.getUserState());
        outState.putString("secret", UserSession.privateSecret);
        outState.putBoolean("isLogin", UserSession.isUserLoggedIn());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only when CommonUtils.isAppForeground reports false; stopping one activity for
        // another leaves it set.
        boolean inBackground = !CommonUtils.isAppForeground(getApplicationContext());
        if (inBackground) {
            MainApplication.isAlive = false;
        }
        // Dismissed on stop so the dialog is not left over the activity when the user returns.
        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        // identityView runs on the view before it becomes the content.
        SplashHelper.identityView(this, v);
        super.setContentView(v, params);
    }

    /**
     * Needs a layout holding the back layout, back text, title and skip views; a missing id throws
     * NullPointerException. The back text falls back to R.string.back, and the skip button hides,
     * when StringUtils.isEmptyOrNull is true for the given text.
     */
    public void setTitleBarWithBack(String backTitle, String title, String skipText) {
        View backLayout = findViewById(R.id.layout_title_bar_back);
        // Tapping back finishes the activity with the slide-out transition from
        // finishWithTransition.
        backLayout.setOnClickListener(v -> goBack());
        TextView backView = (TextView) findViewById(R.id.tv_title_bar_back_text);
        if (StringUtils.isEmptyOrNull(backTitle)) {
            backView.setText(R.string.back);
        } else {
            backView.setText(backTitle);
        }
        backLayout.setVisibility(View.VISIBLE);
        // This helper reads tv_title_bar_title, while setTitleBar reads tv_title.
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(title);
        TextView skipView = (TextView) findViewById(R.id.btn_title_bar_skip);
        skipView.setOnClickListener(v -> onSkipClicked());
        // The branch below decides the final visibility, so this line is overridden on both paths.
        skipView.setVisibility(View.VISIBLE);
        if(StringUtils.isEmptyOrNull(skipText)) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            skipView.setText(skipText);
        }
    }

    @Override
    public void setContentView(View v) {
        SplashHelper.identityView(this, v);
        super.setContentView(v);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routed through setContentView(View) so that the SplashHelper.identityView step runs here too.
        final View v = View.inflate(this, layoutResID, null);
        // identityView runs here and again inside setContentView(View), so it is applied twice to
        // the same view.
        SplashHelper.identityView(this, v);
        setContentView(v);
    }

    /**
     * Does nothing once isFinishing is true. One dialog is reused until dismissLoadingDialog drops
     * it, and dismissOnBack is reapplied on every call.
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
        // While SplashHelper.isActivityGone(this) is true the dialog stays up. After dismissal the reference is
        // dropped, so the next showLoading builds a new one.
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
     * Receives the result of CommonUtils.getNetworkType on creation, then the string extra of each
     * CHECK_NET_STATE intent.
     */
    protected void onNetStateChanged(String netState) {
    }

    /**
     * Unlike setTitleBarWithBack, this uses the back text as given with no fallback and puts the
     * title in tv_title; a missing id throws NullPointerException.
     */
    public void setTitleBar(String backTitle, String title, String skipText) {
        View backLayout = findViewById(R.id.layout_title_bar_back);
        backLayout.setOnClickListener((v)-> goBack());
        TextView backView = (TextView) findViewById(R.id.tv_title_bar_back_text);
        backView.setText(backTitle);
        backLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        TextView skipView = (TextView) findViewById(R.id.btn_title_bar_skip);
        skipView.setOnClickListener(v -> onSkipClicked());
        skipView.setVisibility(View.VISIBLE);
        if(StringUtils.isEmptyOrNull(skipText)) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            skipView.setText(skipText);
        }
    }

    /**
     * Runs when the skip button set up by either title bar helper is tapped.
     */
    protected void onSkipClicked() {

    }

    private void subscribeNetState() {
        // Gives the subclass the current state at once, before any event arrives.
        onNetStateChanged(CommonUtils.getNetworkType(this));
        intentSubscription = EventBus.getInstance().subscribe("art.mintstech.bohe.GLOBAL_MONITORING", Intent.class);
        intentSubscription.subscribe(intent -> {
            String action = intent.getAction();
            // isBlank guards the switch, since switching on a null String throws
            // NullPointerException.
            if (!CommonUtils.isBlank(action)) {
                switch (action) {
                    case "art.mintstech.bohe.CHECK_NET_STATE":
                        // The extra is read under the same name as the action.
                        onNetStateChanged(intent.getStringExtra("art.mintstech.bohe.CHECK_NET_STATE"));
                        break;
                }
            }
        });
    }
}

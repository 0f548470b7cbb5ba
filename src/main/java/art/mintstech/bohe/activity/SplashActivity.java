/*
 * Shows a splash screen with a five-second countdown label that can be tapped to skip, then opens
 * MainActivity and closes itself. The countdown ending and a tap on the label both lead to
 * enterMain, which caches first-run and version values before starting MainActivity. A
 * SplashLoader is started at creation, and the back key is swallowed while the splash is shown.
 */
package art.mintstech.bohe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.SplashLoader;

public class SplashActivity extends BaseActivity implements View.OnClickListener {


    private TextView countdownView;
    private ImageView logoView;
    private SplashCountDown countDownTimer;

    private void setupViews() {
        countdownView = (TextView) findViewById(R.id.countdown);
        logoView = (ImageView) findViewById(R.id.iv_splash_logo_service);

        // Both views get this listener, but onClick acts only on the countdown id, so a tap on the
        // logo does nothing.
        logoView.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        countdownView.setText("跳过广告" + 5 + "s");
        countdownView.setVisibility(View.VISIBLE);
        countDownTimer = new SplashCountDown(5 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.countdown) {
            enterMain();
        }
    }

    class SplashCountDown extends CountDownTimer {

        public SplashCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            enterMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adding 1 rounds the remaining seconds up: 4999 ms shows 5 and 3200 ms shows 4, so
            // the label never shows 0 before onFinish.
            countdownView.setText("跳过广告" + (millisUntilFinished / 1000 + 1) + "s");
        }
    }

    private void enterMain() {
        // Marks the first launch as done and records the version that was current when the splash
        // finished.
        CacheUtil.putBoolean(this,"isFirstInAPP", false);
        CacheUtil.putString(this, "historyVersion", CommonUtils.getVersionName(this));

        Intent i = new Intent(SplashActivity.this, MainActivity.class);

        startActivity(i);


        finish();
        startEnterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_splash);
        setupViews();
        new SplashLoader(getApplicationContext()).start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops a pending onFinish from calling enterMain again after the user
            // skipped and this activity was finished.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

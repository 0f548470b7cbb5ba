/*
 * Shows a payment result screen whose content, countdown label and exit depend on the "from"
 * extra, "1" to "4". A three-second timer ticking each second rewrites the label and, when it
 * finishes, leaves the screen the way the source requires, with source "3" opening
 * OpenBlindBoxActivity for the paid order. The look button takes the matching exit at once, and
 * onDestroy cancels the timer so it cannot fire after the screen has closed.
 */
package art.mintstech.bohe.activity.home;

import app.net.common.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.WorksInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.TabMeActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.view.image.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

public class PaymentSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Becomes null when the extra is missing; every check is written as "x".equals(source), so
     * null matches no source.
     */
    private String source = "";//从哪个页面跳转过来

    private TextView timeText, orderNumText, orderTypeText, payNumText;
    private LinearLayout artInfoLayout;
    private ImageView shopImage;
    private TextView nameText, authorText, qtyText;

    private PaymentCountDownTimer countDownTimer;
    private TextView lookButton;
    private WorksInfoEntity worksInfo;
    private LinearLayout otherLayout;

    private String orderNo, amount;

    /**
     * onTick rewrites the countdown label and onFinish leaves the screen, each branching on
     * source.
     */
    class PaymentCountDownTimer extends CountDownTimer {

        public PaymentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Each source is tested separately, but at most one can match; an unknown or null
            // source makes the timer finish without leaving.
            if("1".equals(source)){
                EventBus.getDefault().post("跳转至我的");
                finish();
            }
            if("2".equals(source)){
                finish();
            }
            if("3".equals(source)) {
                Intent intent = new Intent(currentActivity, OpenBlindBoxActivity.class);
                intent.putExtra("orderno", orderNo);
                startActivity(intent);
                finish();
            }
            if("4".equals(source)) {
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if ("1".equals(source)) {
                // Integer division rounds down, so one is added: at about 2999 ms left the label
                // reads 3, at 1999 it reads 2.
                timeText.setText((millisUntilFinished / 1000 + 1) + "秒后跳转至详情页");
            }
            if ("2".equals(source)) {
                timeText.setText((millisUntilFinished / 1000 + 1) + "秒后跳转至我的页面");
            }
            if ("3".equals(source)) {
                timeText.setText((millisUntilFinished / 1000 + 1) + "秒后跳转至详情页");
            }
            if("4".equals(source)) {
                timeText.setText((millisUntilFinished / 1000 + 1) + "秒后跳转至我的主页");
            }
        }
    }

    private void initViews() {
        // A fresh entity is the fallback when the "worksInfo" extra is absent, so source "1" reads
        // its fields from that.
        worksInfo = new WorksInfoEntity();
        if (getIntent().hasExtra("worksInfo")) {
            worksInfo = getIntent().getParcelableExtra("worksInfo");
        }

        // 跳转来源
        source = getIntent().getStringExtra("from");

        // Read under "Orderno" and forwarded under "orderno", the key OpenBlindBoxActivity reads.
        orderNo = getIntent().getStringExtra("Orderno");
        amount = getIntent().getStringExtra("money");

        timeText = findViewById(R.id.time_tv);
        orderNumText = findViewById(R.id.order_num);
        orderTypeText = findViewById(R.id.order_type);
        payNumText = findViewById(R.id.pay_num);
        lookButton = findViewById(R.id.look_btn);
        shopImage = findViewById(R.id.shop_iv);
        nameText = findViewById(R.id.name);
        authorText = findViewById(R.id.author);
        qtyText = findViewById(R.id.qty_tv);
        artInfoLayout = findViewById(R.id.art_info_layout);
        LinearLayout linearLayout = findViewById(R.id.lin_chong);
        otherLayout = findViewById(R.id.lin_other);

        lookButton.setOnClickListener(this);

        // 3000 ms in total with a tick every 1000 ms, matching the 3 in the initial labels.
        countDownTimer = new PaymentCountDownTimer(3000, 1000);
        if ("1".equals(source)) {
            timeText.setText("3秒后跳转至列表页");
            otherLayout.setVisibility(View.VISIBLE);
            orderNumText.setText(worksInfo.orderno);
            orderTypeText.setText(worksInfo.shop_type);
            payNumText.setText(worksInfo.price + "");
            orderNumText.setText(worksInfo.orderno);
            artInfoLayout.setVisibility(View.VISIBLE);

            /** 作品详细信息 */
            ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + worksInfo.Url, shopImage);
            qtyText.setText("# " + worksInfo.code + "/" + worksInfo.qty);
            nameText.setText(worksInfo.name);
            authorText.setText(worksInfo.author);

        }
        if ("2".equals(source)) {
            timeText.setText("3秒后跳转至我的主页");
            otherLayout.setVisibility(View.GONE);
        }
        if ("3".equals(source)) {
            timeText.setText("3秒后跳转至打开盲盒界面");
            otherLayout.setVisibility(View.VISIBLE);
            artInfoLayout.setVisibility(View.GONE);
            orderNumText.setText(orderNo);
            payNumText.setText(amount);
        }
        if("4".equals(source)) {
            timeText.setText("3秒后跳转至我的主页");
            otherLayout.setVisibility(View.GONE);
        }

        // Started last so the initial label is already set when the first tick replaces it.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_btn:
                if ("1".equals(source)) {
                    EventBus.getDefault().post("跳转至我的");
                    finish();
                } else if ("2".equals(source)) {
                    Intent intent = new Intent(currentActivity, TabMeActivity.class);
                    intent.putExtra("tab", "mine_tab");
                    startActivity(intent);
                } else if ("3".equals(source)){
                    Log.d("fdsjiofjsdl", "打开");
                    Intent intent = new Intent(currentActivity, OpenBlindBoxActivity.class);
                    intent.putExtra("orderno", orderNo);
                    startActivity(intent);
                    finish();
                } else if("4".equals(source)) {
                    finish();
                } else {
                    Intent intent = new Intent(currentActivity, MainActivity.class);
                    intent.putExtra("tab", "mine_tab");
                    startActivity(intent);
                }
                // Runs after whichever branch ran, so the button always leaves this screen.
                finishWithTransition();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from starting activities or posting events after
        // this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

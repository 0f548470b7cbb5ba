/*
 * Handles a wallet top-up: the user picks or types an amount and chooses WeChat or Alipay, then
 * the screen creates a recharge order and requests payment data for it. createOrder sends the
 * amount in cents, and once an order number comes back it calls requestPrepay. That response is
 * then sent either to payWechat or to payAlipay, depending on the channel. An Alipay result comes
 * back through payHandler on the main thread. A WeChat result can only arrive as a broadcast to
 * payReceiver. On success either path opens PaymentSuccessActivity with the "from" value and
 * finishes.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.OrderPayRequest;
import app.api.request.RechargeOrderRequest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SuccessBean;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.PaymentSuccessActivity;
import art.mintstech.bohe.pay.PayResult;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.share.WeChatShareHelper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alipay is selected until the user taps a WeChat control. createOrder reads this field when
     * the order response arrives, not when pay is tapped, so the channel in effect at that moment
     * is the one used.
     */
    private int payType = 2;//1微信，2支付宝
    private CheckBox wechatCb;
    private CheckBox alipayCb;
    private EditText moneyEt;
    private TextView payTv;
    private WeChatShareHelper wechatHelper;
    private LinearLayout money100Layout;
    private LinearLayout money200Layout;
    private LinearLayout money500Layout;
    private LinearLayout money800Layout;
    private LinearLayout money1000Layout;
    private LinearLayout money2000Layout;
    /**
     * getStringExtra returns null when the caller gave no "from" extra, so the "" default is
     * replaced in that case. The value is passed on unchanged to PaymentSuccessActivity.
     */
    private String fromSource = "";
    /**
     * Set from the createOrder response and passed straight into requestPrepay.
     */
    private String orderNo;//订单号

    private void initViews() {
        setTitleBar("", "充值", "");
        fromSource = getIntent().getStringExtra("from");

        wechatHelper = new WeChatShareHelper();
        wechatHelper.registerWeChat(currentActivity);
        findViewById(R.id.wechat_layout).setOnClickListener(this);
        findViewById(R.id.alipay_layout).setOnClickListener(this);

        wechatCb = findViewById(R.id.wechat_cb);
        alipayCb = findViewById(R.id.alipay_cb);
        moneyEt = findViewById(R.id.money_et);
        payTv = findViewById(R.id.pay_tv);

        money100Layout = findViewById(R.id.money_100);
        money200Layout = findViewById(R.id.money_200);
        money500Layout = findViewById(R.id.money_500);
        money800Layout = findViewById(R.id.money_800);
        money1000Layout = findViewById(R.id.money_1000);
        money2000Layout = findViewById(R.id.money_2000);

        money100Layout.setOnClickListener(this);
        money200Layout.setOnClickListener(this);
        money500Layout.setOnClickListener(this);
        money800Layout.setOnClickListener(this);
        money1000Layout.setOnClickListener(this);
        money2000Layout.setOnClickListener(this);
        payTv.setOnClickListener(this);
        wechatCb.setOnClickListener(this);
        alipayCb.setOnClickListener(this);

        // Both actions go to payReceiver, but onReceive acts only on the WeChat pay action, so
        // "isLogin.action" broadcasts are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("isLogin.action");
        filter.addAction("art.mintstech.bohe.wechat_pay_success");
        // From API 33 (TIRAMISU) a runtime receiver for non-system broadcasts must declare whether
        // it is exported. RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter);
        }
    }

    @Override
    public void onClick(View view) {
        // The preset amount buttons only fill the text field, so the amount sent is always
        // whatever the field holds when pay is tapped.
        switch (view.getId()) {
            case R.id.money_100:
                moneyEt.setText("100");
                break;
            case R.id.money_200:
                moneyEt.setText("200");
                break;
            case R.id.money_500:
                moneyEt.setText("500");
                break;
            case R.id.money_800:
                moneyEt.setText("800");
                break;
            case R.id.money_1000:
                moneyEt.setText("1000");
                break;
            case R.id.money_2000:
                moneyEt.setText("2000");
                break;
            case R.id.wechat_layout:
            case R.id.wechat_cb:
                // Both boxes are set explicitly rather than toggled, so tapping the box that is
                // already checked still leaves exactly one channel selected.
                wechatCb.setChecked(true);
                alipayCb.setChecked(false);
                payType = 1;
                break;
            case R.id.alipay_cb:
            case R.id.alipay_layout:
                wechatCb.setChecked(false);
                alipayCb.setChecked(true);
                payType = 2;
                break;
            case R.id.pay_tv:
                // The amount entered in yuan is sent in cents, e.g. "12.5" becomes 1250.0. Zero
                // and negative amounts stop here with a toast; a lone '.' counts as empty.
                if (CommonUtils.isNotBlank(moneyEt.getText().toString().trim()) && !".".equals(moneyEt.getText().toString().trim())) {
                    if (Double.parseDouble(moneyEt.getText().toString().trim()) > 0) {
                        createOrder(Double.parseDouble(moneyEt.getText().toString().trim()) * 100);
                    } else {
                        ToastUtil.showToast(this, "金额不能小于0请重新输入");
                    }
                } else {
                    ToastUtil.showToast(this, "金额不能为空");
                }

                break;
        }
    }

    /**
     * A broadcast with no "errCode" extra gets the default -2 and is treated as not successful.
     * Only errCode 0 does anything; any other code leaves the screen as it is with no message.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("art.mintstech.bohe.wechat_pay_success")) {
                int errCode = intent.getIntExtra("errCode", -2);  //0支付成功，-2支付失败

                if (errCode == 0) {
                    ToastUtil.showCachedToast(currentActivity, "充值成功");
                    Intent in = new Intent(currentActivity, PaymentSuccessActivity.class);
                    in.putExtra("from", fromSource);
                    startActivity(in);
                    finish();
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews. Both run once per activity instance.
        unregisterReceiver(payReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            payResult.getResult();
            // 判断resultStatus 为9000则代表支付成功
            if (msg.what == 100) {
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast(currentActivity, "支付成功");
                    Intent in = new Intent(currentActivity, PaymentSuccessActivity.class);
                    in.putExtra("from", fromSource);
                    startActivity(in);
                    finish();
                } else {
                    // The raw status code is added to the failure toast, for example
                    // "支付失败，请重新支付！6001".
                    ToastUtil.showToast(currentActivity, "支付失败，请重新支付！" + resultStatus);

                }

            }


        }
    };

    /**
     * 支付宝支付的方法
     */
    public void payAlipay(String sign) {
        // The caller passes the prePayId value from the prepay response, and it goes to payV2
        // unchanged as the order string.
        final String orderInfo = sign;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // map is handed to payHandler instead of touching views from this thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(currentActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = payHandler.obtainMessage();
                msg.what = 100;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static entry point; "from" is carried through to PaymentSuccessActivity after a successful
     * payment.
     */
    public static void open(Context context, String from) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * amount is already in cents, for example 100 yuan arrives as 10000.0. The loading indicator
     * shown in onStart stays up through requestPrepay, whose response dismisses it. Errors and
     * failures here only dismiss it, with no message to the user.
     */
    public void createOrder(double amount) {
        new RechargeOrderRequest().recharge(amount, new DataCallback() {

            @Override
            public void onStart() {
                showLoading(false);
            }

            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            /**
             * 处理充值下单返回值
             */
            private void handleResponse(String result) {
                Log.d("fdshfuihsdo", result);

                try {
                    SuccessBean successBean = new Gson().fromJson(result, SuccessBean.class);
                    // A null or empty order number ends the flow here and no prepay request is
                    // made.
                    if (successBean.getOrderno() != null && !"".equals(successBean.getOrderno())) {
                        orderNo = successBean.getOrderno();
                        requestPrepay(orderNo, 3, payType, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The payType parameter hides the field of the same name, so the response handler below
     * branches on the value passed in, not on any later change to the field.
     */
    public void requestPrepay(String orderNo, int type, int payType, boolean useBalance) {
        new OrderPayRequest().payOrder(orderNo, type, payType, useBalance, new DataCallback() {

            @Override
            public void onStart() {
                showLoading(false);
            }

            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                Log.d("fdshfuihsdo", result);
                dismissLoadingDialog();

                // optString returns "" for missing keys, so an incomplete response still reaches
                // payWechat. Only text that is not JSON at all throws here.
                if (payType == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String paySign = jsonObject.optString("paySign");
                        String partnerId = jsonObject.optString("partnerId");
                        String prePayId = jsonObject.optString("prePayId");
                        String aPackage = jsonObject.optString("package");
                        String nonce = jsonObject.optString("nonce");
                        String timestamp = jsonObject.optString("timestamp");

                        //微信支付
                        payWechat("YOUR_WECHAT_APP_ID", paySign, partnerId, prePayId, aPackage, nonce, timestamp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The two checks are independent, so a payType other than 1 or 2 dismisses the
                // loading indicator and does nothing else.
                if (payType == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String prePayId = jsonObject.optString("prePayId");

                        payAlipay(prePayId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
                ToastUtil.showToast(currentActivity, errorEntity.message);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Nothing here waits for a payment result. The screen learns of a WeChat payment only through
     * payReceiver's wechat_pay_success broadcast.
     */
    public void payWechat(String wxAppId, String paySign, String partnerId, String prePayId, String aPackage, String nonce, String timestamp) {
        if (!wechatHelper.isWeChatInstalled()) {
            ToastUtil.showToast(currentActivity, "请先安装微信客户端");
            return;
        }
        wechatHelper.sendPayRequest(wxAppId, paySign, partnerId, prePayId, aPackage, nonce, timestamp);
    }

}

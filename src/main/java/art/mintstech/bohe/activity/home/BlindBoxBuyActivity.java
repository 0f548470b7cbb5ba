/*
 * Shows a blind-box order (name, work count, intro, price, cover image and the consignee from the
 * cached user JSON) and pays for it through WeChat or Alipay. The pay button sends the order
 * number and the selected channel to OrderPayRequest, and the JSON reply is parsed by channel.
 * WeChat parameters go to WeChatShareHelper, and the result comes back as a broadcast. The Alipay
 * order string runs through PayTask on a worker thread, and the result comes back through a
 * Handler. Either success opens PaymentSuccessActivity and finishes this screen. The back arrow
 * and the back key both ask for confirmation before cancelling the order through
 * CancelOrderRequest.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.CancelOrderRequest;
import app.api.request.OrderPayRequest;
import app.net.common.AppConfig;
import art.mintstech.bohe.utils.share.WeChatShareHelper;
import art.mintstech.bohe.view.image.ImageLoader2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UserInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.pay.PayResult;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盲盒购买
 */
public class BlindBoxBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onClick keeps the two boxes mutually exclusive, and payChannel always mirrors whichever one
     * it last checked.
     */
    private CheckBox wechatCb, alipayCb;
    /**
     * 1 means WeChat and 2 means Alipay, the same codes submitPayOrder sends to the server; it
     * stays 1 until the user taps the Alipay box or row.
     */
    private int payChannel = 1;
    private TextView payButton;
    /**
     * Set to true as soon as the user confirms cancellation, before the cancel request answers.
     */
    private boolean orderCancelled;
    private CustomSettingDialog cancelDialog;
    private WeChatShareHelper wechatPayHelper;
    private TextView moneyTv, consigneeTv;
    /**
     * onCreate picks orderNo from one of two extras depending on whether payMethod equals
     * "weizhifu".
     */
    private String orderNo, payMethod;
    /**
     * Receives the WeChat payment result; only errCode 0 counts as success, a missing extra reads
     * as -2, and any non-zero code is ignored without feedback.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also registers "isLogin.action", but only this action is acted on here.
            if (intent.getAction().equals("art.mintstech.bohe.wechat_pay_success")) {
                int  resultCode = intent.getIntExtra("errCode", -2);
                if (resultCode == 0) {
                    ToastUtil.showCachedToast(currentActivity, "充值成功");
                    Intent successIntent = new Intent(currentActivity, PaymentSuccessActivity.class);
                    successIntent.putExtra("from","3");
                    successIntent.putExtra("Orderno", orderNo);
                    // The amount passed on is the displayed price text, which is the payPriceTv
                    // extra set in onCreate.
                    successIntent.putExtra("money", moneyTv.getText().toString().trim());
                    startActivity(successIntent);
                    finish();
                }
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by PayTask.payV2, posted by the worker thread in
            // startAlipay.
            Map<String, String> result = (Map<String, String>) msg.obj;
            PayResult payResult = new PayResult(result);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            Log.d("dsjoifjosd",resultStatus + "    /  " + payResult.getMemo());
            // 100 is the only message code startAlipay sends.
            if (msg.what == 100) {
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast(currentActivity, "支付成功");
                    Intent successIntent = new Intent(currentActivity, PaymentSuccessActivity.class);
                    successIntent.putExtra("from","3");
                    successIntent.putExtra("Orderno", orderNo  );
                    successIntent.putExtra("money", moneyTv.getText().toString().trim());
                    startActivity(successIntent);
                    finish();
                } else {
                    // Any status other than "9000" (for example a user cancel) is appended to the
                    // failure toast, and the user stays on this screen to retry.
                    ToastUtil.showToast(currentActivity, "支付失败，请重新支付！"+resultStatus);
                }
            }
        }

        ;
    };
    @Override
    public void onClick(View v) {
        // Tapping either the checkbox itself or its surrounding row selects that channel.
        switch (v.getId()) {
            case R.id.alipay_cb:
            case R.id.alipay_layout:
                wechatCb.setChecked(false);
                alipayCb.setChecked(true);
                payChannel = 2;
                break;
            case R.id.wechat_cb:
            case R.id.wechat_layout:
                wechatCb.setChecked(true);
                alipayCb.setChecked(false);
                payChannel = 1;
                break;
            case R.id.back_iv:
                showCancelDialog();
                break;
            case R.id.recharge_pay_btn:
                // Pays only when a price is shown; both branches send the same order type 1, the
                // selected channel and comboRecharge false.
                if (CommonUtils.isNotBlank(moneyTv.getText().toString().trim())) {
                    if ("weizhifu".equals(payMethod)){
                        submitPayOrder(orderNo,  1, payChannel, false);
                    }else{
                        submitPayOrder(orderNo,  1, payChannel, false);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_box_buy);

        // The helper must be registered before startWechatPay uses it to send a pay request.
        wechatPayHelper = new WeChatShareHelper();
        wechatPayHelper.registerWeChat(currentActivity);

        wechatCb = findViewById(R.id.wechat_cb);
        alipayCb = findViewById(R.id.alipay_cb);
        payButton = findViewById(R.id.recharge_pay_btn);

        ImageView coverImage = findViewById(R.id.shop_iv);
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        TextView name = findViewById(R.id.blind_box_name);
        TextView workCount = findViewById(R.id.blind_box_num);
        TextView introduce = findViewById(R.id.buy_introduce);
        moneyTv = findViewById(R.id.money);
        consigneeTv = findViewById(R.id.consignee_tv);

        Intent intent = getIntent();
        String payNames = intent.getStringExtra("payName");
        String payContents = intent.getStringExtra("payContent");
        String payPriceTvs = intent.getStringExtra("payPriceTv");
        String payBoxImages = intent.getStringExtra("payBoxImage");
        String payBoxZuoNums = intent.getStringExtra("payBoxZuoNum");
        String packconfigids = intent.getStringExtra("packconfigid");
        String tickets = intent.getStringExtra("ticket");
        String packcounts = intent.getStringExtra("packcount");
        orderNo = intent.getStringExtra("weiorderno");
        payMethod = intent.getStringExtra("weiBiaoshi");
        // Any other payMethod, including a missing one, replaces orderNo with the "orderno" extra.
        if (!"weizhifu".equals(payMethod)) {
            orderNo = intent.getStringExtra("orderno");
        }

        Gson gson = new Gson();
        UserInfoEntity userInfoEntity = gson.fromJson(UserSession.getUserInfo(), UserInfoEntity.class);
        consigneeTv.setText(userInfoEntity.getName());

        name.setText(payNames);
        workCount.setText("盲盒包含" + payBoxZuoNums + "个作品");
        introduce.setText(payContents);
        moneyTv.setText(payPriceTvs);

        // The cover extra holds a relative path joined to AppConfig.imageBaseUrl; the blind-box
        // icon is used as the placeholder.
        ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + payBoxImages, R.drawable.icon_blindbox, coverImage);

        wechatCb.setOnClickListener(this);
        alipayCb.setOnClickListener(this);
        payButton.setOnClickListener(this);


        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isLogin.action");
        intentFilter.addAction("art.mintstech.bohe.wechat_pay_success");
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts, so holding back does not stack confirmation dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showCancelDialog();
        }
        return false;

    }

    /**
     * Builds a new dialog on each call; the confirm button cancels the order as type 1, and the
     * other button only dismisses.
     */
    private void showCancelDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_sy_jj, null);
        TextView shi = view.findViewById(R.id.tv_sh);
        TextView lj = view.findViewById(R.id.tv_lj);
        TextView tvname = view.findViewById(R.id.tvname);
        tvname.setText("您确定要取消这笔订单吗？");
        cancelDialog = new CustomSettingDialog(this, R.style.customDialog_theme, view);
        shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancelled = true;
                if ("weizhifu".equals(payMethod)){
                    cancelOrder(orderNo,1);
                }else{
                    cancelOrder(orderNo,1);
                }

                cancelDialog.dismiss();
            }
        });

        lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    // 微信支付
    public void startWechatPay(String appId, String sign, String partnerid, String prepayid, String packageValue, String nonce, String timestamp) {
        // Warns when WeChat is not installed, then still hands the request to the helper.
        if (!wechatPayHelper.isWeChatInstalled()) {
            ToastUtil.showToast(currentActivity, "请先安装微信客户端");
        }
        wechatPayHelper.sendPayRequest(appId, sign, partnerid, prepayid, packageValue, nonce, timestamp);
    }

    //支付宝支付
    public void startAlipay(final String orderInfo) {
        // payV2 blocks until Alipay finishes, so it runs on a new thread, and the result map is
        // forwarded to alipayHandler with code 100.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(currentActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = alipayHandler.obtainMessage();
                msg.what = 100;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * On success, posts a plain string event on EventBus, shows a toast and finishes; on error or
     * failure nothing happens and the screen stays open.
     */
    private void cancelOrder(String orderid,int ordertype) {
        CancelOrderRequest client = new CancelOrderRequest();
        client.cancelOrder(orderid,ordertype,new DataCallback<String>() {
            @Override
            public void onData(String contents) {
                Log.d("fdsjofksd",contents);
                EventBus.getDefault().post("订单取消成功");
                ToastUtil.showToast(BlindBoxBuyActivity.this,"订单取消成功");
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity error) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    // payChannel：1 微信，2 支付宝
    public void submitPayOrder(String orderid, int orderType, int payChannel, boolean comboRecharge) {
        // Shows loading in onStart and dismisses it on data or error; the reply is parsed by the
        // payChannel parameter, which shadows the field of the same name.
        OrderPayRequest request = new OrderPayRequest();
        request.payOrder(orderid, orderType, payChannel, comboRecharge, new DataCallback<String>() {
            @Override
            public void onData(String contents) {
                Log.d("jidsjjds", contents);
                dismissLoadingDialog();
                // WeChat needs these six reply fields; optString turns any missing key into an
                // empty string instead of throwing.
                if (payChannel == 1) {
                    try {
                        JSONObject json = new JSONObject(contents);
                        String sign = json.optString("paySign");
                        String partnerid = json.optString("partnerId");
                        String prepayid = json.optString("prePayId");
                        String packages = json.optString("package");
                        String noncestr = json.optString("nonce");
                        String timestamp = json.optString("timestamp");
                        startWechatPay("YOUR_WECHAT_APP_ID", sign, partnerid, prepayid, packages, noncestr, timestamp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // For Alipay, the "prePayId" field carries the order string that payV2 expects.
                if (payChannel == 2) {
                    try {
                        JSONObject json = new JSONObject(contents);
                        String prepayid = json.optString("prePayId");
                        startAlipay(prepayid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                showLoading(false);

            }

            @Override
            public void onError(ResultErrorEntity error) {
                dismissLoadingDialog();
                // The server's error message is shown to the user as-is.
                ToastUtil.showToast(currentActivity, error.message);
                Log.d("jidsjjds", error.message);

            }

            @Override
            public void onFailure(String message) {
            }
        });

    }
}

/*
 * Checkout for one work: shows the work passed in the "worksInfo" extra and pays its existing
 * order by WeChat or Alipay. The pay button sends the order number and the chosen payType to the
 * server through requestPayment, and the response is handed either to the WeChat helper or to
 * Alipay's PayTask on a worker thread. Results return on two paths, payReceiver for WeChat and
 * payHandler for Alipay, and a success on either opens PaymentSuccessActivity and finishes this
 * screen. Back navigation shows a confirmation dialog that can cancel the order on the server. The
 * receiver registered in initViews is unregistered in onDestroy.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.CancelOrderRequest;
import app.api.request.OrderPayRequest;
import app.net.common.AppConfig;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UserInfoEntity;
import app.api.service.entity.WorksInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.pay.PayResult;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.share.WeChatShareHelper;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;
import art.mintstech.bohe.view.image.ImageLoader2;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyShopActivity extends BaseActivity implements View.OnClickListener {
    private TextView payButton;
    private WorksInfoEntity worksInfo;
    private CheckBox wechatCheckBox, alipayCheckBox;
    private TextView shopNameText, qtyText, shopDescText, authorText, shopTypeText, seriesText;
    private ImageView shopImage;
    /**
     * Starts at 1, so WeChat is used if the user never touches either selector; the value reaches
     * requestPayment as payMethod.
     */
    private int payType = 1;    // 1:微信 2:支付宝
    /**
     * Copied from worksInfo.orderno in initViews; the same number is used for payment and for
     * cancellation.
     */
    private String orderNo;
    private WeChatShareHelper wechatPayHelper;
    /**
     * Set to true when the user confirms cancellation, before the cancel request has returned.
     */
    private boolean orderCancelled;
    private CustomSettingDialog cancelDialog;

    /**
     * Acts only on the WeChat pay action: errCode 0 counts as success, while a missing errCode
     * defaults to -2 and, like any other non-zero code, leaves the screen as it is;
     * "isLogin.action" is registered but not handled here.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("art.mintstech.bohe.wechat_pay_success")) {
                int returnCode = intent.getIntExtra("errCode", -2);
                if (returnCode == 0) {  // 支付完成
                    ToastUtil.showCachedToast(currentActivity, "充值成功");
                    Intent intent1 = new Intent(currentActivity, PaymentSuccessActivity.class);
                    intent1.putExtra("worksInfo", worksInfo);
                    intent1.putExtra("from", "1");
                    startActivity(intent1);
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A checkbox and its surrounding row select the same method, and each choice unchecks the
        // other box so exactly one stays checked. The pay button always uses order type 2 and
        // iscashonly false.
        switch (v.getId()) {
            case R.id.iv_back_arr:
                Log.d("fdkfsdlfds", "fanhui");
                showCancelDialog();
                break;
            case R.id.alipay_cb:
            case R.id.alipay_layout:
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                payType = 2;
                Log.d("dsfuidsi", "支付宝");
                break;
            case R.id.wechat_cb:
            case R.id.wechat_layout:
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                payType = 1;
                Log.d("dsfuidsi", "微信");
                break;
            case R.id.recharge_pay_btn:
                requestPayment(orderNo, 2, payType, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_shop);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    /**
     * 点击了返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key opens the dialog; repeats are ignored. The
        // method returns false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showCancelDialog();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button label each time the screen returns to the foreground, for example
        // after the user comes back from the payment app.
        payButton.setText("立即支付");
    }

    private void initViews() {
        // The WeChat helper is created and registered here, before any payment, so payWechat can
        // use it.
        wechatPayHelper = new WeChatShareHelper();
        wechatPayHelper.registerWeChat(currentActivity);
        setTitleBarWithBack(" ", "", "");

        String userInfo = UserSession.getUserInfo();
        Gson gson = new Gson();
        UserInfoEntity userInfoEntity = gson.fromJson(userInfo, UserInfoEntity.class);
        RelativeLayout homeLayout = findViewById(R.id.layout_tab_home);
        homeLayout.setBackgroundColor(Color.parseColor("#2d3332"));
        ImageView skipButton = findViewById(R.id.iv_title_bar_skip);
        skipButton.setVisibility(View.GONE);

        findViewById(R.id.layout_title_bar_back).setVisibility(View.GONE);
        findViewById(R.id.iv_back_arr).setOnClickListener(this);

        findViewById(R.id.tv_title_bar_back_text).setVisibility(View.GONE);
        Intent intent1 = getIntent();
        worksInfo = intent1.getParcelableExtra("worksInfo");
        // worksInfo must be present in the intent: it is dereferenced here and for every label
        // below.
        Log.e("worksInfoEntity.opusid", "" + worksInfo.opusid);

        shopImage = findViewById(R.id.shop_iv);
        shopNameText = findViewById(R.id.shop_name);
        qtyText = findViewById(R.id.qty_tv);
        shopDescText = findViewById(R.id.shop_desc);
        authorText = findViewById(R.id.author);
        shopTypeText = findViewById(R.id.shop_type);
        seriesText = findViewById(R.id.series);
        payButton = findViewById(R.id.recharge_pay_btn);
        payButton.setOnClickListener(this);

        CheckBox cbPrivacyt = findViewById(R.id.cb_privacyt);
        TextView mintCandyNumText = findViewById(R.id.mint_candy_num);
        TextView needText = findViewById(R.id.need_tv);

        // icon_blindbox is shown while the work's image loads.
        ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + worksInfo.Url,
                R.drawable.icon_blindbox, shopImage);
        // Reads as #code/qty, e.g. code 12 and qty 100 give "#12/100".
        qtyText.setText("#" + worksInfo.code + "/" + worksInfo.qty);
        shopNameText.setText(worksInfo.name);
        shopDescText.setText(worksInfo.intro);
        authorText.setText(worksInfo.author);
        shopTypeText.setText(worksInfo.shop_type);
        seriesText.setText(worksInfo.series);
        orderNo = worksInfo.orderno;

        wechatCheckBox = findViewById(R.id.wechat_cb);
        alipayCheckBox = findViewById(R.id.alipay_cb);
        wechatCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);

        // 注册微信支付结果广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("isLogin.action");
        filter.addAction("art.mintstech.bohe.wechat_pay_success");
        // Registered once per instance here and paired with the unregisterReceiver call in
        // onDestroy.
        registerReceiver(payReceiver, filter);
    }

    /**
     * Created on the main thread, so Alipay results posted from the worker thread are handled
     * there, where toasts and starting an activity can run. Only what 100, sent by payAlipay, is
     * acted on; resultStatus "9000" counts as success and any other code is appended to the
     * failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The map is read before what is checked, so any message sent to this handler must
            // carry the Alipay result map.
            Map<String, String> map = (Map<String, String>) msg.obj;
            PayResult payResult = new PayResult(map);
            String resultStatus = payResult.getResultStatus();
            Log.d("dsjoifjosd", "" + resultStatus + "    /  " + payResult.getResult());
            switch (msg.what) {
                case 100:
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(currentActivity, "支付成功");
                        Intent intent1 = new Intent(currentActivity, PaymentSuccessActivity.class);
                        intent1.putExtra("worksInfo", worksInfo);
                        intent1.putExtra("from", "1");
                        startActivity(intent1);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtil.showToast(currentActivity, "支付失败，请重新支付！" + resultStatus);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showCancelDialog() {
        // Builds a new dialog on every call and stores it in cancelDialog, which both button
        // listeners dismiss; tv_sh confirms cancellation and tv_lj only closes the dialog.
        View mView = getLayoutInflater().inflate(R.layout.dialog_sy_jj, null);
        TextView tv_sh = mView.findViewById(R.id.tv_sh);
        TextView tv_lj = mView.findViewById(R.id.tv_lj);
        TextView tvname = mView.findViewById(R.id.tvname);
        tvname.setText("您确定要取消这笔订单吗？");
        cancelDialog = new CustomSettingDialog(this, R.style.customDialog_theme, mView);
        tv_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancelled = true;
                // Order type 2 matches the type requestPayment is called with.
                cancelOrder(orderNo, 2);
                cancelDialog.dismiss();
            }
        });
        tv_lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * 支付宝支付
     */
    public void payAlipay(String payInfo) {
        // payV2 blocks until Alipay finishes, so it runs on a new thread; true asks the SDK to
        // show its own loading indicator. The result reaches the main thread only through
        // payHandler.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(currentActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);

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
     * 微信支付
     */
    public void payWechat(String appId, String sign, String partnerId, String prePayId,
                          String packages, String nonce, String timestamp) {
        if (!wechatPayHelper.isWeChatInstalled()) {
            ToastUtil.showToast(currentActivity, "请先安装微信客户端");
        }
        // The request goes to the WeChat app through the helper registered in initViews;
        // payReceiver listens for the broadcast carrying the outcome.
        wechatPayHelper.sendPayRequest(appId, sign, partnerId, prePayId, packages, nonce, timestamp);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderno, final int orderType) {
        CancelOrderRequest paymentRequest = new CancelOrderRequest();
        // Only a successful response closes the screen; server errors and network failures leave
        // checkout open and show nothing.
        paymentRequest.cancelOrder(orderno, orderType, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String jsonData) {
                Log.d("fdsjofksd", jsonData);
                ToastUtil.showToast(BuyShopActivity.this, "订单取消成功");
                finish();
            }

            @Override
            public void onError(ResultErrorEntity error) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 支付订单
     *
     * @param orderno 订单号
     */
    public void requestPayment(String orderno, final int orderType, final int payMethod, boolean iscashonly) {
        OrderPayRequest paymentRequest = new OrderPayRequest();
        paymentRequest.payOrder(orderno, orderType, payMethod, iscashonly, new DataCallback<String>() {
            @Override
            public void onStart() {
                // The loading shown here is dismissed in each of the three outcome callbacks.
                showLoading(false);
            }

            @Override
            public void onData(String jsonData) {
                dismissLoadingDialog();
                // payMethod decides how the body is read: 1 parses the WeChat signing fields, 2
                // passes prePayId to Alipay as its order string, and 3 needs no SDK and goes
                // straight to the success screen. optString yields an empty string for a missing
                // key, and a body that is not a JSON object is only logged, leaving the user on
                // this screen.
                if (payMethod == 1) {   // 微信
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String sign = jsonObject.optString("paySign");
                        String partnerId = jsonObject.optString("partnerId");
                        String prepayId = jsonObject.optString("prePayId");
                        String packageValue = jsonObject.optString("package");
                        String nonce = jsonObject.optString("nonce");
                        String timestamp = jsonObject.optString("timestamp");
                        String appId = "YOUR_WECHAT_APP_ID";
                        payWechat(appId, sign, partnerId, prepayId, packageValue, nonce, timestamp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (payMethod == 2) {   // 支付宝
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String prepayId = jsonObject.optString("prePayId");
                        payAlipay(prepayId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (payMethod == 3) {   // 跳转到 PaymentSuccessActivity
                    Intent intent1 = new Intent(currentActivity, PaymentSuccessActivity.class);
                    intent1.putExtra("worksInfo", worksInfo);
                    intent1.putExtra("from", "1");
                    startActivity(intent1);
                    finish();
                }
                // Runs after whichever branch was taken, including after finish in the payMethod 3
                // case.
                startEnterTransition();
            }

            @Override
            public void onError(ResultErrorEntity error) {
                dismissLoadingDialog();
                // Server errors show their message; network failures only close the loading
                // dialog.
                ToastUtil.showToast(currentActivity, error.message);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
            }
        });
    }
}

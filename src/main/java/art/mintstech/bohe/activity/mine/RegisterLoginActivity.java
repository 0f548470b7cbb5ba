/*
 * Second sign-in step: it verifies the code and logs in. It reads the number, area code,
 * newCustomer flag and "from" value passed by RegisterActivity, and collects a six-character code
 * from VerificationCodeView. A background countdown posts one message per second to handler, which
 * updates the resend label and re-enables it at zero. submitRegister sends the code and stores the
 * returned token, then fetchUserInfo loads and saves the customer record, broadcasts the login
 * state and routes onward. verifyCode is shared between the code-view callbacks and the login
 * click, and it decides whether a login is sent.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.GraphqlQueryRequest;
import app.api.request.LogonRequest;
import app.api.request.GetCodeRequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UserInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.UserSession;

import com.alibaba.fastjson.JSON;
import com.tuo.customview.VerificationCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, VerificationCodeView.InputCompleteListener {

    private VerificationCodeView codeView;
    private TextView timeTv;
    private Activity activity;
    private TextView phoneTv;
    private String phoneNum;
    private String areaCode;
    private TextView loginBtn;
    private EditText inviteEt;
    private String fromSource = "";
    /**
     * Created during construction on the main thread, so messages sent from the countdown thread
     * are handled on the main thread by this class's handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Starts empty, so the login click is rejected until inputComplete has stored a six-character
     * code.
     */
    private String verifyCode = "";

    /**
     * Disables login. verifyCode takes the value last read by inputComplete(), so login stays off
     * until inputComplete() sees six characters again.
     */
    @Override
    public void deleteContent() {
        loginBtn.setBackgroundResource(R.drawable.im_login_button);
        loginBtn.setEnabled(false);
        loginBtn.setTextColor(getResources().getColor(R.color.theme_color_3));
        verifyCode = inputCode;
    }

    @Override
    public void inputComplete() {
        // The full current content is re-read on each call. Anything other than exactly six
        // characters, such as five, leaves the button and verifyCode unchanged.
        inputCode = codeView.getInputContent();
        if (inputCode.length() == 6) {
            loginBtn.setBackgroundResource(R.drawable.im_login_green);
            verifyCode = inputCode;
            loginBtn.setEnabled(true);
            loginBtn.setTextColor(getResources().getColor(R.color.statusbar_white_bg));
        }
    }

    /**
     * 60s倒计时
     */
    private void startCountdown() {
        // Posts 61 messages with arg1 running from 60 down to 0, about one second apart.
        // handleMessage re-enables the resend label only when the 0 message arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeTv.setClickable(false);
                for (int i = 60; i >= 0; i--) {
                    Message msg = Message.obtain();
                    msg.arg1 = i;
                    msg.what = 1;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Last content read from the code view. deleteContent copies it into verifyCode.
     */
    private String inputCode;
    private String newCustomer = "";

    private void initViews() {
        setTitleBar("", "", "");
        activity = this;
        if (getIntent() != null) {
            Intent intent = getIntent();
            phoneNum = intent.getStringExtra("iphone_num");
            areaCode = intent.getStringExtra("areacode");
            fromSource = intent.getStringExtra("from");
            newCustomer = intent.getStringExtra("newCustomer");
        }
        LinearLayout inviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
        // Only the exact string "true" shows the invite field. A null or any other response from
        // the code request hides it.
        if ("true".equals(newCustomer)) {
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }
        codeView = (VerificationCodeView) findViewById(R.id.icv);
        codeView.setInputCompleteListener(this);//接口监听事件
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        // For example the area code "+86" and the number "13800000000" display as "+86
        // 13800000000".
        phoneTv.setText(areaCode + " " + phoneNum);
        timeTv = (TextView) findViewById(R.id.time_tv);
        inviteEt = (EditText) findViewById(R.id.invite_num);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        // The countdown starts at once because RegisterActivity has just requested a code.
        startCountdown();
    }

    /**
     * 获取验证码请求
     */
    public void resendCode() {
        // Resend uses the areaCode received from the previous screen.
        new GetCodeRequest().getCode(areaCode, phoneNum, new DataCallback() {
            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            // The countdown restarts only after a successful resend. On error or failure the label
            // stays clickable so the user can try again.
            private void handleResponse(String result) {
                dismissLoadingDialog();
                startCountdown();
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
                ToastUtil.showToast(activity, errorEntity.message);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(activity, message);
                dismissLoadingDialog();
            }
        });
    }


    public void submitRegister() {
        // The phone number is sent with its area code, e.g. "+8613800000000", along with the code
        // and any invite number.
        new LogonRequest().logon(areaCode, areaCode + phoneNum, verifyCode, inviteEt.getText().toString().trim(), new DataCallback() {
            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String result) {
                // The token is written before the blank check, so a blank result still replaces
                // the stored token. Only a non-blank token also marks the user as logged in.
                // fetchUserInfo runs in both cases.
                UserSession.setAccessToken(RegisterLoginActivity.this, result);

                if (CommonUtils.isNotBlank(result)) {
                    UserSession.setUserLoggedIn(RegisterLoginActivity.this, true);
                    UserSession.setAccessToken(RegisterLoginActivity.this, result);
                }

                fetchUserInfo("1");
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                ToastUtil.showToast(RegisterLoginActivity.this, errorEntity.message);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_tv:
                resendCode();
                break;
            case R.id.login_btn:
                // Guards against verifyCode being empty or short. The current code is added to the
                // toast text.
                if (CommonUtils.isBlank(verifyCode) || verifyCode.length() < 6) {
                    ToastUtil.showToast(activity, "请输入正确的验证码" + verifyCode);
                    return;
                }
                submitRegister();
                break;
        }
    }

    /**
     * 按钮倒计时
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Three cases. At 0 the label resets to its resend text, becomes clickable and takes the
        // active colour. At 60, the first tick, it also turns grey if already unclickable. Every
        // other value only updates the seconds shown.
        if (msg.what == 1) {
            int nowTime = msg.arg1;
            if (nowTime == 0) {
                timeTv.setText("重新获取验证码");
                timeTv.setClickable(true);
                timeTv.setTextColor(getResources().getColor(R.color.theme_color_4));
            } else if (nowTime == 60) {
                if (!timeTv.isClickable()) {
                    timeTv.setTextColor(getResources().getColor(R.color.theme_color_3));
                }
                timeTv.setText(msg.arg1 + "s后重发");
            } else {
                timeTv.setText(msg.arg1 + "s后重发");
            }
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        initViews();
    }

    @Override
    protected void goBack() {
        // RegisterActivity was left on the stack, so back returns to the number-entry screen.
        onBackPressed();
    }


    /**
     * Takes element 0 of the "customer" array, re-serializes it with CommonUtils.toJson and saves
     * it in UserSession. A missing or empty array makes getJSONArray or get(0) throw
     * JSONException. That is caught here, so nothing is saved, broadcast or opened.
     */
    public void fetchUserInfo(String queryType) {
        new GraphqlQueryRequest().queryGraphql(queryType, new DataCallback() {
            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String result) {
                Log.d("djslfjksm", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String userInfo = jsonObject.getJSONArray("customer").get(0).toString();
                    UserInfoEntity userInfoEntity = JSON.parseObject(userInfo, UserInfoEntity.class);
                    UserSession.setUserInfo(activity, CommonUtils.toJson(userInfoEntity));
                    /**
                     * 发送广播，登录状态设为已登录
                     */
                    Intent intent = new Intent("isLogin.action");
                    intent.putExtra("isLogin", "1");
                    // RechargeActivity listens for this action but ignores it; other listeners are
                    // not in this code.
                    sendBroadcast(intent);

                    //判断有无名字
                    if (CommonUtils.isBlank(userInfoEntity.getName())) {
                        Intent intent2 = new Intent(RegisterLoginActivity.this, AccountInfoActivity.class);//跳转完善账户信息页面
                        intent2.putExtra("from", fromSource);
                        startActivity(intent2);
                        finish();
                        startEnterTransition();
                    } else {
                        Intent in = new Intent(RegisterLoginActivity.this, MainActivity.class);
                        if (CommonUtils.isNotBlank(fromSource)) {
                            in.putExtra("tab", fromSource);
                        }
                        startActivity(in);
                        finishWithTransition();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

}

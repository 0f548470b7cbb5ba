/*
 * First step of phone sign-in. The user enters a mobile number and can change the area code
 * through CountryActivity. A text watcher enables the get-code button only for a number that
 * matches the mainland mobile pattern. sendCode requests a verification code, and any data
 * response opens RegisterLoginActivity with the number, the area code, the raw response and the
 * "from" value. Backing out returns to MainActivity, with "from" as the tab to show.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.GetCodeRequest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.WebViewActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView getCodeBtn;
    private EditText phoneEt;
    private TextView areaCodeTv;
    private TextView privacyTv;
    private TextView privacyYsTv;
    private LinearLayout expandLayout;
    /**
     * Read from the launching intent, so it may be null. It is forwarded as "from" to
     * RegisterLoginActivity and as "tab" to MainActivity on back.
     */
    private String fromSource = "";

    private void initViews() {
        setTitleBar("", "", "");
        final Spinner contrySpinner = (Spinner) findViewById(R.id.spinner_number);
        ImageView expandIv = (ImageView) findViewById(R.id.image_expand);
        expandLayout = (LinearLayout) findViewById(R.id.lin_expand);
        areaCodeTv = (TextView) findViewById(R.id.tv_qh_num);
        // Opens CountryActivity with request code 12. onActivityResult matches that code to read
        // the chosen area code.
        expandLayout.setOnClickListener(this);

        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }

        ImageView blackClose = findViewById(R.id.black_close);
        ImageView back = findViewById(R.id.iv_back_arrow);
        // The close icon replaces the back arrow. Leaving goes through goBack, which opens
        // MainActivity instead of returning to the previous screen.
        blackClose.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);

        getCodeBtn = (TextView) findViewById(R.id.gain_code_btn);
        getCodeBtn.setOnClickListener(this);
        // Starts disabled; only the text watcher below turns it on.
        getCodeBtn.setEnabled(false);

        phoneEt = (EditText) findViewById(R.id.phone_num);
        TextView describeTv = (TextView) findViewById(R.id.describe);

        privacyTv = (TextView) findViewById(R.id.privacy_tv);
        privacyYsTv = (TextView) findViewById(R.id.privacy_ys_tv);
        privacyTv.setOnClickListener(this);
        privacyYsTv.setOnClickListener(this);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Accepts exactly "1" followed by ten digits after trimming. For example
                    // "13800000000" enables the button, while "23800000000" or a 10-digit number
                    // disables it again.
                    if (phoneEt.getText().toString().trim().matches("^1\\d{10}$") && s.length() >= 11) {
                        getCodeBtn.setBackgroundResource(R.drawable.im_login_green);
                        getCodeBtn.setTextColor(getResources().getColor(R.color.statusbar_white_bg));
                        getCodeBtn.setEnabled(true);
                    } else {
                        getCodeBtn.setBackgroundResource(R.drawable.im_login_button);
                        getCodeBtn.setTextColor(getResources().getColor(R.color.theme_color_3));
                        getCodeBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void goBack() {
        // MainActivity gets the "tab" extra only when fromSource is not blank, and a null or empty
        // source opens it with no tab extra.
        Intent i = new Intent(currentActivity, MainActivity.class);
        if (CommonUtils.isNotBlank(fromSource)) {
            i.putExtra("tab", fromSource);
        }
        startActivity(i);
        finish();
        overridePendingTransition(0, R.anim.push_buttom_out);
    }

    /**
     * Sends the trimmed area code and phone number. The screen moves on for any data response,
     * whatever its content.
     */
    public void sendCode() {
        new GetCodeRequest().getCode(areaCodeTv.getText().toString().trim(), phoneEt.getText().toString().trim(), new DataCallback() {
            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onData(Object result) {
                handleResponse((String) result);
            }

            private void handleResponse(String result) {
                Log.d("dfjskkodsp", "" + result);
                dismissLoadingDialog();

                Intent intent = new Intent(RegisterActivity.this, RegisterLoginActivity.class);
                intent.putExtra("iphone_num", phoneEt.getText().toString().trim());
                intent.putExtra("areacode", areaCodeTv.getText().toString().trim());
                // The raw response string is passed on as is. RegisterLoginActivity shows the
                // invite-code field only when it equals "true".
                intent.putExtra("newCustomer", result);
                intent.putExtra("from", fromSource);
                startActivity(intent);
                // This activity is not finished, so going back from the code screen returns here
                // with the number still entered.
                startEnterTransition();
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, errorEntity.message);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(RegisterActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the request-code-12 launch updates the label. The area
        // code comes from the "countryNumber" extra.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String contry_number = extras.getString("countryNumber");
            areaCodeTv.setText(contry_number);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gain_code_btn:
                // A second check on top of the watcher. It rejects anything shorter than 11
                // characters before a request is sent.
                if (phoneEt.getText().toString().trim().length() < 11) {
                    ToastUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                sendCode();
                break;

            case R.id.lin_expand:
                startActivityForResult(new Intent(this, CountryActivity.class), 12);
                break;
            case R.id.privacy_tv://服务条款
                // The terms and privacy links open WebViewActivity, passing the page address in
                // the "contentUrl" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl", "https://m.app.example/agreement"));
                break;
            case R.id.privacy_ys_tv://隐私政策
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl", "https://m.app.example/conceal"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_up_out);
        initViews();
    }
}

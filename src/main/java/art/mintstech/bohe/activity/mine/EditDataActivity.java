/*
 * Edits the user's nickname and gender, starting from values the launching intent supplies, and
 * saves them together with the unchanged avatar. initViews fills the fields from the "nickname",
 * "gendernum", "tel" and "avatar" extras, and the radio listener keeps gender in step with the
 * chosen button. The confirm button's state follows the nickname: it is checked once at start and
 * again 800 ms after each edit. Tapping confirm sends the current nickname text, the avatar extra
 * and gender. Success shows a toast and closes the screen, while errors and failures are only
 * logged.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.ModifyCustomerRequest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ToastUtil;

public class EditDataActivity extends BaseActivity implements View.OnClickListener {

    private EditText nicknameEdit;
    private TextView mobileText;
    private RadioGroup sexGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private TextView sureButton;
    private String nickname;
    /**
     * 1 for man, 2 for woman, 0 when the "gendernum" extra is missing; the value is sent as-is
     * unless the user picks a radio.
     */
    private int gender;
    private String tel;
    /**
     * Sent back unchanged in submitEdit; nothing on this screen changes it.
     */
    private String avatar;

    private void initViews() {
        setTitleBar("", "编辑个人资料", "");
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        TextView accountNumText = (TextView) findViewById(R.id.account_num);
        mobileText = (TextView) findViewById(R.id.mobile_num);
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        manRadio = (RadioButton) findViewById(R.id.man_radio);
        womanRadio = (RadioButton) findViewById(R.id.woman_radio);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        gender = intent.getIntExtra("gendernum", 0);
        tel = intent.getStringExtra("tel");
        avatar = intent.getStringExtra("avatar");
        nicknameEdit.setText(nickname);
        mobileText.setText(tel);
        // Only 1 and 2 preselect a radio; any other value leaves both unchecked.
        if(gender == 1){
            manRadio.setChecked(true);
        } else if(gender == 2){
            womanRadio.setChecked(true);
        }
        sureButton = (TextView) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(this);
        // The preselect above happens before this listener is attached, so it does not pass
        // through here; gender already holds that value.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.man_radio:
                        gender = 1;
                        break;
                    case R.id.woman_radio:
                        gender = 2;
                        break;
                }
            }
        });
        // Sets the button state from the intent's nickname before any edit, so a blank starting
        // nickname leaves the button disabled.
        updateSureButton(nickname);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit posts its own check 800 ms later through a new Handler, and earlier
                // posts are not cancelled, so a burst of typing runs one check per edit. Since
                // editable is the field's live buffer, each check reads the text as it is when the
                // check runs.
                Handler handler = new Handler();
                Runnable r=new Runnable() {
                    public void run() {
                        updateSureButton(editable.toString());
                    }
                };
                handler.postDelayed(r, 800);
            }
        });
    }

    /**
     * Sends the nickname exactly as typed, without trimming, plus the avatar extra and gender.
     * Nothing is shown while waiting, and the user sees a result only on success.
     */
    private void submitEdit(){
        ModifyCustomerRequest request = new ModifyCustomerRequest();
        request.modifyInfo(nicknameEdit.getText().toString(), avatar, gender, new DataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("fdsjifjs", errorEntity.toString());
            }

            @Override
            public void onFailure(String failStr) {
                Log.d("fdsjifjs", failStr.toString());
            }

            @Override
            public void onData(Object data) {
                handleData((String) data);
            }

            // The reply body is not read; success alone shows the toast and finishes, returning to
            // the previous screen.
            public void handleData(String s){
                ToastUtil.showToast(EditDataActivity.this,"资料修改成功");
                finish();
            }
        });
    }

    /**
     * Applies the enabled styling when the given text is not blank and the disabled styling
     * otherwise. The parameter shadows the nickname field, so the field is not read here.
     */
    public void updateSureButton(String nickname) {
        if (CommonUtils.isNotBlank(nickname)) {Log.d("fjdsijfdiso", "111");
            sureButton.setEnabled(true);
            sureButton.setBackgroundResource(R.drawable.neo_bg);
            sureButton.setTextColor(Color.parseColor("#f5f4f9"));
        } else {Log.d("fjdsijfdiso", "222");
            sureButton.setBackgroundResource(R.drawable.neo_bg_disable);
            sureButton.setTextColor(Color.parseColor("#8d8f9f"));
            sureButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_btn:
                submitEdit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        initViews();
    }

}

/*
 * Collects a nickname, a gender code and an optional avatar, then submits them as the customer's
 * profile. The avatar path runs from the up-head button to ImageGridActivity, back through
 * onActivityResult into uploadAvatar, whose callback keeps the last path segment of the returned
 * URL in avatarName. submitProfile later sends that name with the trimmed nickname and sex. A
 * successful submit and goBack both open MainActivity, forwarding the incoming "from" extra as
 * "tab" when it is not blank, and then finish this screen; goBack first clears stored user data
 * through PrefsHelper.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.ModifyCustomerInfoRequest;
import app.api.request.UploadRequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;

import art.imagepicker.ImagePicker;
import art.lzy.imagepicker.bean.ImageItem;
import art.lzy.imagepicker.ui.ImageGridActivity;
import art.lzy.imagepicker.view.CropImageView;
import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.Logger;
import art.mintstech.bohe.utils.PrefsHelper;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.imagepicker.GlideImageLoader;

import java.util.ArrayList;

// 填写个人信息
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the launching intent's "from" extra in initViews; getStringExtra returns null
     * when that extra is absent, so this can become null rather than empty.
     */
    private String fromSource = "";
    private Activity activity;
    private RadioGroup sexGroup;
    private EditText nickname;
    private CircleImageView userHead;
    private TextView nextButton;
    private TextView upHeadButton;
    /**
     * URL returned by the last successful upload; empty until then.
     */
    private String avatarUrl = "";
    /**
     * Gender code sent with the profile: 1 for the man radio and 2 for the woman radio. It starts
     * at 1, so a user who never touches the group submits 1.
     */
    private int sex = 1;

    private ImagePicker imagePicker;
    private String imagePath;
    /**
     * File name taken from avatarUrl and sent to the server; it stays null until an upload
     * succeeds with a non-empty URL, and submitProfile then passes null.
     */
    private String avatarName;

    /**
     * Configures the instance from ImagePicker.getInstance() before it is launched: single pick,
     * camera entry shown, and a 500 by 500 rectangular crop frame whose saved output is also 500
     * by 500.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(5);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(500);
        imagePicker.setFocusHeight(500);
        imagePicker.setOutPutX(500);
        imagePicker.setOutPutY(500);
    }


    private void initViews() {
        activity = this;
        setTitleBar("退出", "", "");
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        userHead = (CircleImageView) findViewById(R.id.user_head);
        nickname = (EditText) findViewById(R.id.nickname);
        nextButton = (TextView) findViewById(R.id.next_btn);
        upHeadButton = (TextView) findViewById(R.id.up_head_btn);
        upHeadButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Maps the checked radio id to the sex code; any other id leaves sex unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.man_radio:
                        sex = 1;
                        break;
                    case R.id.woman_radio:
                        sex = 2;
                        break;
                }
            }
        });

        // Only afterTextChanged does work: each edit of the nickname re-evaluates the next button.
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }
        });
    }

    /**
     * Enables the next button with the green background and white text when the nickname is not
     * blank; otherwise it disables the button with the grey look. The avatar plays no part in this
     * test, so a profile can be submitted without one.
     */
    public void updateNextButton() {

        if (CommonUtils.isNotBlank(nickname.getText().toString()) && CommonUtils.isNotBlank(String.valueOf(sex))) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.im_login_green);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.im_login_button);
            nextButton.setTextColor(Color.parseColor("#8d8f9f"));
        }
    }


    /**
     * Sends the trimmed nickname, avatarName (null if no upload finished) and the sex code. A
     * loading dialog is shown on start and dismissed on every outcome. Only onError shows the
     * server message to the user, while onFailure just closes the dialog.
     */
    public void submitProfile() {
        ModifyCustomerInfoRequest request = new ModifyCustomerInfoRequest();
        request.modifyCustomerInfo(nickname.getText().toString().trim(), avatarName, sex, new DataCallback() {
            @Override
            public void onStart() {
                showLoading(false);
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
                ToastUtil.showToast(AccountInfoActivity.this.activity, errorEntity.message);
                Logger.debug("ssssssss", errorEntity.message);
            }

            @Override
            public void onFailure(String failStr) {
                dismissLoadingDialog();
            }

            @Override
            public void onData(Object data) {
                // The payload is cast to String, but its content is never read: a reply alone
                // triggers navigation.
                handleData((String) data);
            }


            // On success, opens MainActivity with the optional tab extra and finishes this screen,
            // so going back does not return here.
            public void handleData(String s) {
                dismissLoadingDialog();
                Intent intent = new Intent(activity, MainActivity.class);
                if (CommonUtils.isNotBlank(fromSource)) {
                    intent.putExtra("tab", fromSource);
                }
                startActivity(intent);
                finishWithTransition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 100, the picker started from onClick, with result code 1004
        // and a non-null intent. It uploads the path of the first item in the "extra_result_items"
        // list.
        if (resultCode == 1004 && data != null && requestCode == 100) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            imagePath = images.get(0).path;
            uploadAvatar(imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                submitProfile();
                break;
            case R.id.up_head_btn:
                Intent intent = new Intent(activity, ImageGridActivity.class);
                // Request code 100 must match the check in onActivityResult, or the picked image
                // is ignored.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        initImagePicker();
        initViews();
    }

    /**
     * Overrides the base back action: clears stored user data, then opens MainActivity with the
     * same optional tab extra as a successful submit and finishes.
     */
    @Override
    protected void goBack() {

        PrefsHelper.clearUserData(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        if (CommonUtils.isNotBlank(fromSource)) {
            intent.putExtra("tab", fromSource);
        }
        startActivity(intent);
        finishWithTransition();


    }


    /**
     * Uploads the local image at orgPath. On success the returned URL's last segment after a slash
     * becomes avatarName; for example, a URL ending in "/u/abc.jpg" yields "abc.jpg". The head
     * view then loads the local file at orgPath, not the remote URL, and the button label changes.
     */
    public void uploadAvatar(String orgPath) {

        UploadRequest request = new UploadRequest();
        request.upload(orgPath, new DataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                dismissLoadingDialog();
                Logger.debug("ssssssss", errorEntity.message);
            }

            @Override
            public void onFailure(String failStr) {
                dismissLoadingDialog();
            }

            @Override
            public void onData(Object data) {
                handleData((String) data);
            }


            public void handleData(String imageUrl) {
                dismissLoadingDialog();

                avatarUrl = imageUrl;
                // An empty URL keeps the earlier avatarName, which is null if there was none,
                // while the head view and label are still updated below.
                if (!avatarUrl.isEmpty()) {
                    String[] strs = avatarUrl.split("/");
                    avatarName = strs[strs.length - 1];
                }
                updateNextButton();
                ImageLoader2.loadWithPlaceholder(activity, orgPath, R.drawable.profile_thumb, userHead);
                upHeadButton.setText("更新头像");
            }
        });
    }
}

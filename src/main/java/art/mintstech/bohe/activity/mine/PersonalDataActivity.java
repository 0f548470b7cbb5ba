/*
 * Shows the user's profile (avatar, nickname, gender and phone) and lets the avatar be replaced.
 * loadProfile runs on every resume and fills the nickname, gender, tel and avatar fields.
 * onSkipClicked passes these fields to EditDataActivity, and saveAvatar sends them back to the
 * server. Changing the avatar is a chain: the change button opens ImageGridActivity with request
 * code 101, and onActivityResult takes the first picked path. uploadImage sends that path and
 * keeps the last segment of the returned URL as avatarFileName. saveAvatar submits that name with
 * the current nickname and gender, and on success it calls loadProfile again to show the new
 * image.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.CustomerQueryRequest;
import app.api.request.ModifyCustomerRequest;
import app.api.request.UploadRequest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.api.service.entity.PersonalDataEntity;
import app.api.service.entity.ResultErrorEntity;

import art.lzy.imagepicker.bean.ImageItem;
import art.imagepicker.ImagePicker;
import art.lzy.imagepicker.ui.ImageGridActivity;
import art.lzy.imagepicker.view.CropImageView;
import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.utils.Logger;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.imagepicker.GlideImageLoader;

import app.net.common.AppConfig;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView changeHeadButton;
    private TextView nicknameView;
    private TextView genderView;
    private TextView mobileView;
    private TextView skipButton;

    private String nickname;
    private int gender;
    private String tel;

    private ImagePicker imagePicker;
    /**
     * Local path of the picked image, passed straight to uploadImage.
     */
    private String selectedImagePath;

    //头像相关属性
    private String avatar;
    /**
     * Raw response from the upload; a file name is taken from it only when it is non-empty.
     */
    private String avatarUrl = "";
    /**
     * Last path segment of avatarUrl, and the value saveAvatar sends as the new avatar.
     */
    private String avatarFileName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 101 is the request code onClick uses to start ImageGridActivity.
        // Only the first returned item is used, which suits the single selection set in
        // initImagePicker.
        if (resultCode == 1004) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selectedImagePath = images.get(0).path;
                uploadImage(selectedImagePath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_head) {
            Intent intent = new Intent(currentActivity, ImageGridActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initViews();
        initImagePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so edits made in EditDataActivity appear when the user comes
        // back.
        loadProfile();
    }

    private void loadProfile() {
        new CustomerQueryRequest().queryCustomer(new DataCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {

            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onData(String data) {
                Log.d("jifdsjfiosd",data);
                PersonalDataEntity personalDataEntity = new Gson().fromJson(data, PersonalDataEntity.class);
                if (personalDataEntity != null) {
                    // Only the first customer in the response is shown.
                    PersonalDataEntity.CustomerBean customer = personalDataEntity.getCustomer().get(0);
                    avatar = customer.getAvatar();
                    // The stored avatar value is a path appended to AppConfig.imageBaseUrl to form
                    // the image address.
                    ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + avatar, avatarView);

                    nickname = customer.getName();
                    nicknameView.setText(nickname);
                    gender = customer.getGender();
                    // Gender codes 0, 1 and 2 map to unknown, male and female. Any other value
                    // leaves the previous label in place.
                    if (gender == 0) {
                        genderView.setText("未知");
                    } else if (gender == 1) {
                        genderView.setText("男");
                    } else if (gender == 2) {
                        genderView.setText("女");
                    }
                    tel = customer.getTel();
                    mobileView.setText(tel);
                }
            }
        });
    }

    // 配置图片选择器
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Single mode with a limit of one keeps the picker to one image, which is what
        // images.get(0) in onActivityResult relies on. The crop settings below give a 500 by 500
        // rectangular result.
        imagePicker.setSelectLimit(1);

        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(500);
        imagePicker.setFocusHeight(500);
        imagePicker.setOutPutX(500);
        imagePicker.setOutPutY(500);
    }

    private void initViews() {
        // The third title text becomes the skip button, recoloured below. Tapping it runs
        // onSkipClicked, which opens the edit screen.
        setTitleBar("", "个人资料", "编辑");
        skipButton = (TextView) findViewById(R.id.btn_title_bar_skip);
        skipButton.setTextColor(Color.parseColor("#4bcfaf"));
        avatarView = (CircleImageView) findViewById(R.id.user_head);
        changeHeadButton = (TextView) findViewById(R.id.change_head);
        nicknameView = (TextView) findViewById(R.id.nickname);
        TextView idView = (TextView) findViewById(R.id.account_num);
        genderView = (TextView) findViewById(R.id.gender);
        mobileView = (TextView) findViewById(R.id.mobile_num);
        changeHeadButton.setOnClickListener(this);
    }

    //   保存用户头像
    private void saveAvatar() {
        ModifyCustomerRequest request = new ModifyCustomerRequest();
        // The current nickname and gender are sent with the new file name. They are only filled
        // once loadProfile has returned, so until then the fields' defaults are sent.
        request.modifyInfo(nickname, avatarFileName, gender, new DataCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("fdsjifjs",errorEntity.toString());
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onData(String data) {
                loadProfile();
                ToastUtil.showToast(PersonalDataActivity.this, "头像更换成功");
            }
        });
    }

    @Override
    protected void onSkipClicked() {

        // Passes the values from the last loadProfile. Gender travels under the key "gendernum",
        // not "gender".
        Intent intent = new Intent(currentActivity, EditDataActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gendernum", gender);
        intent.putExtra("tel", tel);
        intent.putExtra("avatar", avatar);

        startActivity(intent);
        startEnterTransition();
    }

    public void uploadImage(String imagePath) {
        new UploadRequest().upload(imagePath, new DataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                // Every callback except onStart dismisses the loading dialog, so it closes whether
                // the upload succeeds or not.
                dismissLoadingDialog();
                Logger.debug("ssssssss", errorEntity.message);
            }

            @Override
            public void onFailure(String reason) {
                dismissLoadingDialog();
            }

            @Override
            public void onData(String data) {
                dismissLoadingDialog();
                avatarUrl = data;
                if (!avatarUrl.isEmpty()) {
                    // Example: a response "a/b/c.jpg" splits into ["a", "b", "c.jpg"], so
                    // avatarFileName becomes "c.jpg".
                    String[] strs = avatarUrl.split("/");
                    avatarFileName = strs[strs.length - 1];
                }
                Log.d("jfisojsd",avatarUrl);
                Log.d("jfisojsd",avatarFileName);
                // Chains directly into saveAvatar, so the profile update uses the file name just
                // extracted, together with the nickname and gender already loaded.
                saveAvatar();
            }
        });
    }

}

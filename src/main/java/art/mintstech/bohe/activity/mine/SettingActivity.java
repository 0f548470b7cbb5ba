/*
 * Builds the settings screen, where each row opens another screen, a web page or a version check.
 * Tapping the version row calls checkUpdate. Its callback parses the server's JSON into an
 * UpdateVersonEntity. It then opens either showUpdateDialog, which offers a download link, or
 * showVersionDialog, which says the app is current. Both dialogs wrap an inflated layout in a
 * CustomSettingDialog. Their views are kept in fields that each call overwrites.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.VersionRequest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UpdateVersonEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.WebViewActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the installed version name; initViews sets it once.
     */
    private TextView versionLabel;
    /**
     * Message and button views of the up-to-date dialog; every showVersionDialog call replaces
     * them.
     */
    TextView versionTextView,sureView;

   /**
    * Only the most recently built up-to-date dialog is reachable through this field.
    */
   CustomSettingDialog versionDialog;
    /**
     * Views and dialog of the update prompt; every showUpdateDialog call replaces them, as with
     * the up-to-date fields.
     */
    private TextView backDialogTitle;
    private TextView ensureView,cancelView;
    private CustomSettingDialog backDialog;

    /**
     * Must run after setContentView in onCreate, because every findViewById here looks up views of
     * activity_setting; this activity itself receives all six row clicks.
     */
    private void initViews() {
        setTitleBar("", "设置", "");
        findViewById(R.id.personal_info_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.faq_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.privacy_agreement_layout).setOnClickListener(this);
        findViewById(R.id.versioning_layout).setOnClickListener(this);
        versionLabel = findViewById(R.id.versions_code);
        // Prefixes 版本 ('version') to the name CommonUtils returns, so a name of 1.2.0 shows as
        // 版本1.2.0.
        versionLabel.setText("版本" + CommonUtils.getVersionName(this));

    }
    /**
     * Builds and shows a new dialog on each call; the message is a fixed string, and neither the
     * server data nor versionName reach it.
     */
    private void  showVersionDialog(){
        View v = getLayoutInflater().inflate(R.layout.dialog_version, null);
        versionTextView = v.findViewById(R.id.tv_version);
        sureView = v.findViewById(R.id.tv_sure);
        versionTextView.setText("现在就是最新版本1.0.1");
        // The listener reads the versionDialog field when it is clicked, not now; the field is
        // assigned below before show, so it is set by the time the button can be tapped.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               versionDialog.dismiss();
            }
        });
        versionDialog = new CustomSettingDialog(this, R.style.customDialog_theme, v);
        versionDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the rows registered in initViews send clicks here; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.personal_info_layout:// 个人信息
                // Only this row starts from currentActivity and calls startEnterTransition; the
                // web rows call no transition method.
                startActivity(new Intent(currentActivity, PersonalDataActivity.class));
                startEnterTransition();
                break;
            case R.id.about_layout:// 关于
                // Each web row passes its page address to WebViewActivity under the key
                // contentUrl, and the four rows differ only in that address.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl","https://m.site.example/aboutus"));
                break;
            case R.id.faq_layout:// 常见问题
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl","https://m.site.example/problem"));
                break;
            case R.id.user_agreement_layout:// 用户协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl","https://m.site.example/agreement"));
                break;
            case R.id.privacy_agreement_layout:// 隐私协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("contentUrl","https://m.site.example/conceal"));
                break;
            case R.id.versioning_layout:// 版本
                // checkUpdate compares the server version with the installed one, shown in
                // versionLabel.
                checkUpdate(CommonUtils.getVersionName(this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }
    /**
     * The result arrives through DataCallback, and only onData can open a dialog: onError writes a
     * log line, while onStart and onFailure do nothing.
     */
    private void checkUpdate(String versionName) {
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.loadVersion(new DataCallback() {
            @Override
            public void onData(Object data) {
                // The cast expects the untyped callback to deliver the body as a String; any other
                // type throws ClassCastException here.
                handleResponse((String) data);
            }

            public void handleResponse(String result) {
                Log.d("djsjflksd", result);
                // Gson returns null for empty input, which leads to the up-to-date dialog in the
                // else branch.
                UpdateVersonEntity updateVersonEntity = new Gson().fromJson(result, UpdateVersonEntity.class);
                if (updateVersonEntity != null) {
                    String dataContent = updateVersonEntity.getContent();
                    String dataVersion = updateVersonEntity.getVersion();
                    String dataJumpurl = updateVersonEntity.getJumpurl();
                    updateVersonEntity.getForce();
                    // Content is split on '#', so a content of a#b gives the two entries a and b
                    // in stringList.
                    String[] contentList = dataContent.split("#");
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < contentList.length; i++) {
                        stringList.add(contentList[i]);
                    }

                    // Versions are compared part by part, so "1.10.0" ranks above "1.9.9" and
                    // "2.0" above "1.0.1". The server version must be strictly greater. An equal
                    // version shows the up-to-date dialog.
                    if (CommonUtils.compareVersions(dataVersion, versionName) > 0) {
                        showUpdateDialog(dataVersion,dataJumpurl);
                    }else{
                       showVersionDialog();
                    }
                } else {
                    showVersionDialog();
                }
            }


            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity error) {
                Log.d("djsjflksd", error.toString());
            }

            @Override
            public void onFailure(String msg) {

            }

        });
    }

    /**
     * The version parameter carries the server version string and appears in the title. "更新" opens
     * url with ACTION_VIEW in whatever app handles it. Cancel only closes the dialog.
     */
    private void showUpdateDialog(String version,String url) {
       // Inflates the dialog_back layout and relabels its confirm button to 更新 ('update'), so that
       // layout serves as the update prompt.
       View v = getLayoutInflater().inflate(R.layout.dialog_back, null);
        backDialogTitle = v.findViewById(R.id.tv_dialog_title);
        ensureView = v.findViewById(R.id.tv_ensure);
        cancelView=v.findViewById(R.id.tv_cancel);
        // For a server version of 1.2.0 the title reads 检测到最新版本1.2.0 on one line and 是否更新？ on the
        // next.
        backDialogTitle.setText("检测到最新版本"+version+"\n是否更新？");
        ensureView.setText("更新");
        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*跳转浏览器*/
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                backDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        // Assigned before show, so both listeners above find the dialog through this field when
        // they are clicked.
        backDialog = new CustomSettingDialog(this, R.style.customDialog_theme, v);
        backDialog.show();
    }
}

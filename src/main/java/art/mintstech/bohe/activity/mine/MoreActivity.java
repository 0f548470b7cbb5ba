/*
 * Shows the "more" menu with a badge counting invitation codes whose status is "0", a line for the
 * notification permission, and entries that open the invitation code list, the settings screen,
 * the system notification settings, or log out. onCreate builds the views once. Every onResume
 * asks for the invitation list with type "2" and rewrites the notification text. The request
 * callback passes the raw response to handleInvitationResponse, which parses the
 * "customerinvitationcode" array and sets the badge. Clicks on all four registered views go
 * through one onClick switch on the view id.
 */
package art.mintstech.bohe.activity.mine;

import app.api.callback.DataCallback;
import app.api.request.GraphqlQueryRequest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.ShareInvitationCodeEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.NotificationUtils;
import art.mintstech.bohe.utils.PrefsHelper;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout moneyLayout,settingLayoutTs;
    private TextView invitationNoticeRed;
    private TextView notifiText;
    private TextView outLoginButton;
    private List<ShareInvitationCodeEntity> invitationCodes;
    private int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求邀请码列表
        requestInvitationList("2");
        // The permission is checked on every resume, not once in onCreate, because the user can
        // change it in the system settings opened from this screen and then come back.
        if (NotificationUtils.isNotificationEnabled(this)) {
            notifiText.setText("已开启");
        } else  {
            notifiText.setText("别错过重要信息，去开启");
        }
    }

    private void initViews() {
        setTitleBar("", "更多", "");
        moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
        invitationNoticeRed = (TextView) findViewById(R.id.invitation_notice_red);
        outLoginButton = (TextView) findViewById(R.id.out_login_btn);
        notifiText = findViewById(R.id.tv_notifi);
        settingLayoutTs = findViewById(R.id.setting_layout_ts);

        outLoginButton.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        settingLayoutTs.setOnClickListener(this);
        // setting_layout is not kept in a field; it is looked up only to attach the shared click
        // listener.
        findViewById(R.id.setting_layout).setOnClickListener(this);
        // The logout button is shown only when CommonUtils.isLoggedIn() is true; otherwise the
        // logout case in onClick cannot be reached from this screen.
        if (CommonUtils.isLoggedIn()) {
            outLoginButton.setVisibility(View.VISIBLE);
        } else {
            outLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * 处理邀请码列表返回结果，统计状态为 "0" 的邀请码数量并显示角标
     */
    public void handleInvitationResponse(String type, String data) {
        try {
            // The body is parsed before the type is checked, so a malformed body throws
            // JSONException. The catch below only prints it and the badge keeps its previous
            // state.
            JSONObject strdata = new JSONObject(data);
            if ("2".equals(type)) {
                // The count is reset before each tally; without this, every resume would add to
                // the total from the last response.
                pendingCount = 0;
                invitationCodes = JSON.parseArray(CommonUtils.getJsonString(strdata, "customerinvitationcode"), ShareInvitationCodeEntity.class);
                for (int i = 0; i < invitationCodes.size(); i++) {
                    // Calling equals on the literal means a null status counts as not pending and
                    // does not throw.
                    if ("0".equals(invitationCodes.get(i).status)) {
                        pendingCount++;
                    }
                }
                if (pendingCount > 0) {
                    invitationNoticeRed.setVisibility(View.VISIBLE);
                    invitationNoticeRed.setText(pendingCount + "");
                    // Example: 150 pending codes show "99+" at text size 6, while 42 shows "42" at
                    // size 9. This branch overrides the text set just above.
                    if (pendingCount > 99) {
                        invitationNoticeRed.setText("99+");
                        invitationNoticeRed.setTextSize(6);
                    } else {
                        invitationNoticeRed.setTextSize(9);
                        invitationNoticeRed.setText(pendingCount + "");
                    }
                } else {
                    invitationNoticeRed.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求邀请码接口
     */
    public void requestInvitationList(final String type) {
        // The type is passed to the query and also captured by onData, so handleInvitationResponse
        // can tell which query answered. onStart, onError and onFailure are empty, so a failed
        // request leaves the badge as it was last shown.
        new GraphqlQueryRequest().queryGraphql(type, new DataCallback<String>() {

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
                Log.d("fdjskfjsk",data);
                handleInvitationResponse(type, data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_layout:
                startActivity(new Intent(currentActivity, InvitationCodeActivity.class));
                break;
            case R.id.setting_layout:
                startActivity(new Intent(currentActivity, SettingActivity.class));
                startEnterTransition();
                break;
            case R.id.out_login_btn:
                // Stored user data is cleared before MainActivity starts. finishWithTransition
                // then closes this screen so back navigation does not return to it.
                PrefsHelper.clearUserData(currentActivity);
                startActivity(new Intent(currentActivity, MainActivity.class));
                finishWithTransition();
                break;
            case R.id.setting_layout_ts:
                NotificationUtils.openNotificationSettings(this);
                break;
        }
    }
}

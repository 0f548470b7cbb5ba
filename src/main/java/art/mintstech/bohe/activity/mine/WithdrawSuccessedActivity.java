/*
 * Shows the withdrawal-success screen: onCreate sets its layout, then sets the title bar to 提现成功
 * ('withdrawal succeeded').
 */
package art.mintstech.bohe.activity.mine;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;

public class WithdrawSuccessedActivity extends BaseActivity {
    private void initTitleBar() {
        setTitleBar("", "提现成功", "");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_successed);
        initTitleBar();
    }
}

/*
 * Displays the balance-withdrawal layout and puts the withdrawal title in the title bar, passing
 * empty strings for the left and right slots; it handles no input.
 */
package art.mintstech.bohe.activity.mine;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;

public class BalanceWithdrawActivity extends BaseActivity {



    /**
     * Sets the title bar only. No request is sent.
     */
    private void initTitleBar() {
        setTitleBar("", "余额提现", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdraw);
        initTitleBar();
    }
}

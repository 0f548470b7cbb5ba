/*
 * Shows the screen for choosing the bank card that receives funds, setting only its layout and
 * title; no selection logic runs here.
 */
package art.mintstech.bohe.activity.mine;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;

/**
 * 选择到账银行卡
 */
public class SelectAccountBankActivity extends BaseActivity {

    private void initTitleBar() {
        setTitleBar("", "选择到账银行卡", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_bank);
        initTitleBar();
    }

}

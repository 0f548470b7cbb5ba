/*
 * Shows the bank-card-added confirmation layout under the same add-bank-card title that
 * AddBankActivity uses; it reads no data and sends nothing.
 */
package art.mintstech.bohe.activity.mine;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;

public class AddBankCardSucceedActivity extends BaseActivity  {
    private void initTitleBar() {
        setTitleBar("", "添加银行卡", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_succeed);
       initTitleBar();
    }

}

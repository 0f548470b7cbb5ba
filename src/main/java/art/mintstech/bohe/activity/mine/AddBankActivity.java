/*
 * Shows the add-bank-card layout with the add-bank-card title in the middle of the title bar; it
 * reads no input and sends no request.
 */
package art.mintstech.bohe.activity.mine;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;

public class AddBankActivity extends BaseActivity {




    private void initTitleBar() {
        setTitleBar("","添加银行卡","");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        initTitleBar();
    }




}

/*
 * Shows a screen titled 限时活动: onCreate inflates activity_time_limit, then initViews sets the title
 * bar and looks up the loading layout and recycler view as locals.
 */
package art.mintstech.bohe.activity.home;

import android.os.Bundle;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

/**
 * 限时活动列表
 */

public class TimeLimitActivity extends BaseActivity {

    private void initViews() {
        setTitleBar("", "限时活动", "");
        LoadingLayout loadingLayout = findViewById(R.id.loading_layout);
        XRecyclerView recyclerView=findViewById(R.id.limit_recy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_limit);
        initViews();
    }
}

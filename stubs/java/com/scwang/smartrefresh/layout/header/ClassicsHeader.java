// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: only the default-header registration the app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** The plain text header "下拉刷新". */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("下拉刷新");
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: only the default-header registration the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A refresh header: the view shown above the content while pulling. */
public interface RefreshHeader {
    View getView();
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: only the default-header registration the app calls.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;

/** Holds the creator of the header used by layouts that declare none. */
public class SmartRefreshLayout {

    private static DefaultRefreshHeaderCreater defaultRefreshHeaderCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        defaultRefreshHeaderCreater = creater;
    }

    public static DefaultRefreshHeaderCreater getDefaultRefreshHeaderCreater() {
        return defaultRefreshHeaderCreater;
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: only the default-header registration the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Sets the header's background and foreground colours from colour resource ids. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}

// Stand-in for youth Banner 1.x (com.youth.banner), which is not served: a small working image carousel.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

// Stand-in for the Weibo SDK members ShareHelper calls (com.sina.weibo.sdk), which the served Weibo SDK lacks: there is no Weibo app, so nothing is shared.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}

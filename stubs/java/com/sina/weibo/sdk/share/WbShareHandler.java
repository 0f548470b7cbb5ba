// Stand-in for the Weibo SDK members ShareHelper calls (com.sina.weibo.sdk), which the served Weibo SDK lacks: there is no Weibo app, so nothing is shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Hands a message to the Weibo app; with none installed the message goes nowhere. */
public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.w("WbShareHandler", "Weibo is not installed; nothing shared");
    }
}

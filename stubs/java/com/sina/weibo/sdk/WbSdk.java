// Stand-in for the Weibo SDK members ShareHelper calls (com.sina.weibo.sdk), which the served Weibo SDK lacks: there is no Weibo app, so nothing is shared.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}

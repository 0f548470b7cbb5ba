// Stand-in for the Weibo SDK members ShareHelper calls (com.sina.weibo.sdk), which the served Weibo SDK lacks: there is no Weibo app, so nothing is shared.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration: app key, redirect URL and scope. */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

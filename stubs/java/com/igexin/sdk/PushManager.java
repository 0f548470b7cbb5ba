// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: a push service that never delivers a message.
package com.igexin.sdk;

import android.content.Context;

/** Push registration; there is no push server, so nothing arrives. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
    }
}

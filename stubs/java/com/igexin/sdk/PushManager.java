// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: a push service that never delivers a message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/** Push registration; there is no push server, so nothing arrives but the client id made here. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's declared push service. */
    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    /** Starts the app's intent service with a client id made on the device; it reaches onReceiveClientId. */
    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        String clientId = UUID.randomUUID().toString().replace("-", "");
        context.startService(new Intent(context, userIntentServiceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}

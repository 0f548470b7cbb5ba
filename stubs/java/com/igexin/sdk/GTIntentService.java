// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: the base of the app's push message service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Base of the service that push events are handed to; only the client id arrives. */
public abstract class GTIntentService extends Service {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";

    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

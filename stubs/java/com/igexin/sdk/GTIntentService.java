// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: the base of the app's push message service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the service that push messages would be handed to; none arrive. */
public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package art.mintstech.bohe.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's own service class, handed to PushManager.initialize; it runs in the background
 * and stays started.
 */
public class GeTuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

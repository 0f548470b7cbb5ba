package art.mintstech.bohe.services;

import android.content.Context;

import art.mintstech.bohe.utils.UserSession;

import com.igexin.sdk.GTIntentService;

/**
 * Receives the push SDK's callbacks; the client id it is given is stored for the analytics
 * reports.
 */
public class GeIntentService extends GTIntentService {

    public void onReceiveClientId(Context context, String clientId) {
        UserSession.setClientId(context, clientId);
    }
}

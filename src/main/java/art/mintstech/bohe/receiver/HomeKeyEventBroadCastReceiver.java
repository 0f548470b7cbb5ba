/*
 * Receiver for two actions. A system-dialog close whose reason is the home key sets a cached flag.
 * A connectivity change becomes an intent posted on the app EventBus's global monitoring channel.
 */
package art.mintstech.bohe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.EventBus;

/**
 * Marks a home-key press for the next resumed activity, and passes each connectivity change on as
 * a CHECK_NET_STATE intent carrying the network type ("1" Wi-Fi, "0" mobile, "-1" none).
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Any other reason, or none, leaves the cached flag as it is.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
                CacheUtil.putBoolean(context, "acache.homekeyevent", true);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The intent's action doubles as the extra key, so listeners read the network type
            // back with that same string.
            Intent netState = new Intent("art.mintstech.bohe.CHECK_NET_STATE");
            netState.putExtra("art.mintstech.bohe.CHECK_NET_STATE", CommonUtils.getNetworkType(context));
            EventBus.getInstance().post("art.mintstech.bohe.GLOBAL_MONITORING", netState);
        }
    }
}

// Stand-in for Walle (com.meituan.android.walle), which is not served: reads no channel from the APK.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /** The channel written into the APK signing block; this build carries none, so null. */
    public static String getChannel(Context context) {
        return null;
    }
}

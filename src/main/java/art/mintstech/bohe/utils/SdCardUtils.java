/*
 * True only when external storage is mounted read-write; a read-only mount gives false.
 */
package art.mintstech.bohe.utils;

import android.os.Environment;

/**
 * External storage checks.
 */
public class SdCardUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

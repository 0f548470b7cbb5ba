/*
 * Puts a string on the system clipboard as plain text and reports success as a boolean.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    public static boolean copyToClipboard(Activity activity, String copyString) {
        // Any exception, such as one from a null activity, yields false instead of propagating.
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description, not part of the copied text.
            ClipData clip = ClipData.newPlainText("Label", copyString);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

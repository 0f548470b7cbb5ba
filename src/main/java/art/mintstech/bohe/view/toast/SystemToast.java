/*
 * Adapts a platform Toast to ToastApi: each instance makes one empty Toast, and every setter
 * writes straight to it and returns this for chaining. makeText fills in text and duration and
 * anchors the toast at the bottom, 30 dp up.
 */
package art.mintstech.bohe.view.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import art.mintstech.bohe.utils.CommonUtils;

public class SystemToast implements ToastApi {

    private Toast toast;

    public SystemToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static ToastApi makeText(Context context, String text, long duration) {
        ToastApi t = new SystemToast(context);
        t.setText(text);
        t.setDuration(duration);
        // The 30 dp offset is converted to pixels for the current screen.
        t.setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(context, 30.0));
        return t;
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public ToastApi setDuration(long duration) {
        // The long is narrowed to int and handed to Toast, which takes its own length constants
        // such as LENGTH_SHORT and LENGTH_LONG.
        toast.setDuration((int) duration);
        return this;
    }

    @Override
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastApi setText(String text) {
        toast.setText(text);
        return this;
    }
}

/*
 * A dialog that always consumes the back key and closes on it only while dismissOnBack is true;
 * the flag starts false and no method here changes it.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class UploadImageLoadingDialog extends Dialog {
    private boolean dismissOnBack;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBack) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    protected UploadImageLoadingDialog(Context context) {
        super(context);
    }

}

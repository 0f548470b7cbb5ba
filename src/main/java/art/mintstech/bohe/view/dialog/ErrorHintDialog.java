/*
 * A plain dialog that closes on any click it is registered for and ignores the back button, since
 * onBackPressed is empty.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ErrorHintDialog extends Dialog implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onBackPressed() {
    }

    protected ErrorHintDialog(Context context) {
        super(context);
    }
}

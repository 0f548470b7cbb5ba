/*
 * Shows a loading dialog whose inflated layout holds an image with a frame animation, started as
 * soon as the dialog is built. The back key is always consumed and closes the dialog only while
 * dismissOnBack is true; setDismissOnBack ties touch-outside cancelling to the same flag.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.mintstech.bohe.R;

public class CustomLoadingDialog extends Dialog {
    /**
     * Starts true, so back closes the dialog until setDismissOnBack(false) is called.
     */
    private boolean dismissOnBack = true;

    public CustomLoadingDialog(Context context) {
        super(context, R.style.LoadingStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.layout_all_loading_dialog, null);
        ImageView imageView = customView.findViewById(R.id.iv_loading_dialog);
        TextView tvMessage = customView.findViewById(R.id.tv_loading_message);
        // The cast needs the image's drawable to be an AnimationDrawable; any other drawable makes
        // construction throw ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        anim.start();
        // Touch-outside cancelling stays off until setDismissOnBack turns it on.
        setCanceledOnTouchOutside(false);
        setContentView(customView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBack) {
                dismiss();
            }
            // Returning true consumes back even when the dialog stays open; other keys return
            // false without reaching Dialog.onKeyDown.
            return true;
        }
        return false;
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        setCanceledOnTouchOutside(dismissOnBack);
    }

}

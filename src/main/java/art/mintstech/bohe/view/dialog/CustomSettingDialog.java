/*
 * Shows a caller-built view in a dialog with a caller-chosen theme, setting the view as content
 * only in onCreate, when the dialog is first created.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomSettingDialog extends Dialog {

    private View contentView;

    public CustomSettingDialog(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}

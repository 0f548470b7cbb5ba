/*
 * A dialog subclass with no added behaviour: onCreate only defers to Dialog.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

public class InvoiceSubmitFailedDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected InvoiceSubmitFailedDialog() {
        super(null);
    }
}

/*
 * Closes on click after running handleErrorCode when the result code is 10010 or 116. It ignores
 * the back button, and handleErrorCode does nothing unless a subclass overrides it.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.api.service.entity.ResultErrorEntity;

public class ErrorHintNewDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ResultErrorEntity result;

    @Override
    public void onClick(View v) {
        // result.code is compared with equals, so a null code throws here.
        if (result.code.equals("10010")||result.code.equals("116")){
            handleErrorCode(context);
        }
        dismiss();
    }

    protected void handleErrorCode(Context context){

    }

    @Override
    public void onBackPressed() {
    }

    protected ErrorHintNewDialog(Context context, ResultErrorEntity result) {
        super(context);
        this.context = context;
        this.result = result;
    }
}

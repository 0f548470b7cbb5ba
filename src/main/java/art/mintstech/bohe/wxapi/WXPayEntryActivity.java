/*
 * Receives the intents the WeChat SDK sends back, both on first start and through onNewIntent, and
 * lets the IWXAPI dispatch them to onReq or onResp. For a pay response it broadcasts the action
 * with the errCode extra, limited to this package, and it finishes after every response.
 */
package art.mintstech.bohe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the pay result to this screen; it is passed on, within the app, as the
 * wechat_pay_success broadcast with its errCode (0 paid, -1 error, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the running activity receives a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent("art.mintstech.bohe.wechat_pay_success");
            // setPackage limits delivery to receivers inside this app.
            result.setPackage(getPackageName());
            result.putExtra("errCode", resp.errCode);
            sendBroadcast(result);
        }
        // Reached for every response type, so the screen closes after any response.
        finish();
    }
}

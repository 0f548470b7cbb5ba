/*
 * Posts a recharge order for a price to the recharge-order path and returns the response data.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrderRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public RechargeOrderRequest() {
        requestUrl("/rechargeorder.html");
    }

    public void recharge(double price, DataCallback<String> callback) {

        try {
            // The callback is stored before postJson so the response can be delivered; a
            // JSONException skips the send.
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // price is sent as a JSON number from the double, and clientchannel is always the
            // constant 3.
            json.put("price", price);
            json.put("clientchannel", 3);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("ssssssssss=",entity.data);
        callback.onData(entity.data);
    }
}

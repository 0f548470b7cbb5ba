/*
 * Posts an order number, order type and payment type to the order-payment endpoint and forwards
 * the raw reply data to the callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayRequest extends BaseResultHandler<String> {

    public OrderPayRequest() {
        super();
        this.requestUrl("/orderpay.html");
    }

    private DataCallback<String> callback;

    public void payOrder(String orderno, int ordertype, int paymenttype,boolean isFirst, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("orderno",orderno);
            json.put("ordertype",ordertype);
            json.put("paymenttype",paymenttype);
            // clientchannel is sent as the string "3", not a number, on every payment request
            // regardless of the arguments.
            json.put("clientchannel","3");
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        // The reply is logged, then passed unparsed to the stored callback.
        Logger.debug("ssssssssss=", data.data);
        callback.onData(data.data);
    }
}

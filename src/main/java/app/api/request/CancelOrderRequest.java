/*
 * Posts an order number and order type to the cancel-order path fixed in the constructor, then
 * forwards the response data as a string.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public CancelOrderRequest() {
        requestUrl("/cancelOrder.html");
    }

    public void cancelOrder(String orderno,int ordertype,DataCallback<String> callback) {

        try {
            // Any JSONException while the body is built skips postJson entirely, since the post
            // sits inside the try.
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("orderno", orderno);
            json.put("ordertype", ordertype);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("sssssssfgdgfss=",entity.data+"");
        // Concatenation with "" turns null data into the text "null".
        callback.onData(entity.data+"");
    }
}

/*
 * Posts a work attribute id to the cancel-sale path and passes the response data unchanged to the
 * stored DataCallback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelSaleRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public CancelSaleRequest() {
        requestUrl("/opusattrcancelsale.html");
    }

    public void cancelSale(int id,DataCallback<String> callback) {

        try {
            // The callback is stored before the post so handleEntity can reach it; a null argument
            // keeps the previous one.
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("opusattrid", id);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("TAG=",entity.data);
        // The data is passed without string conversion, so null stays null.
        callback.onData(entity.data);
    }
}

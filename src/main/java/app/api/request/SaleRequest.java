/*
 * Puts a work attribute up for sale at a price by posting both to the sale path, then returns the
 * response data.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public SaleRequest() {
        requestUrl("/opusattrsaling.html");
    }

    public void sale(long id, int price, DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // The id is a long and the price an int; for example id 9 and price 100 give
            // {"opusattrid":9,"price":100}.
            json.put("opusattrid", id);
            json.put("price", price);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("TAG=",entity.data);
        callback.onData(entity.data);
    }
}

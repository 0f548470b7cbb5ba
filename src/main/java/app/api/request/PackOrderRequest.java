/*
 * Posts a pack purchase order (configuration id, ticket and count) and returns the response data
 * as text.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PackOrderRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public PackOrderRequest() {
        requestUrl("/packorder.html");
    }

    public void packOrder(int packconfigid, String ticket, int packcount, DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // All three fields are sent every time; for example config 3, ticket "t" and count 2
            // give {"packconfigid":3,"ticket":"t","packcount":2}.
            json.put("packconfigid", packconfigid);
            json.put("ticket", ticket);
            json.put("packcount", packcount);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("sssssssfgdgfss=",entity.data+"");
        // String conversion turns a null data value into "null".
        callback.onData(entity.data+"");
    }
}

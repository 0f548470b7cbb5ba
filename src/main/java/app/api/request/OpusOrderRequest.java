/*
 * Posts a single opus attribute id to the order-creation endpoint and forwards the reply's data
 * string unchanged to the stored callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//创建作品订单
public class OpusOrderRequest extends BaseResultHandler<String> {

    private DataCallback<String> callback;

    public OpusOrderRequest() {
        super();
        this.requestUrl("/opusorder.html");
    }


    /**
     * A null callback skips both the field and the view-callback assignment, leaving whatever an
     * earlier call stored to receive the reply.
     */
    public void queryOpusOrder(int opusattrid, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("opusattrid",opusattrid);
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        Logger.debug("TAG=", data.data);
        callback.onData(data.data);
    }
}

/*
 * Posts a pack id to the pack-open path and returns the response data to the stored callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PackOpenRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public PackOpenRequest() {
        requestUrl("/packopen.html");
    }

    public void openPack(int packid,DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // For example, pack id 42 gives the body {"packid":42}.
            json.put("packid", packid);

            postJson(json);
        } catch (JSONException e) {
            // If building the body fails, the exception is printed and nothing is sent.
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        callback.onData(entity.data);
    }
}

/*
 * Posts a pack configuration id to the leave-queue path and reports the response code, not the
 * data, as text.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveQueueRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public LeaveQueueRequest() {
        requestUrl("/leavequeue.html");
    }

    public void leaveQueue(int packConfigId,DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // The body holds a single field, for example {"packconfigid":5} for id 5.
            json.put("packconfigid", packConfigId);
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("sssssssfgdgfss=",entity.code+"");
        // The code is converted by string concatenation, so the callback always gets a non-null
        // string.
        callback.onData(entity.code+"");
    }
}

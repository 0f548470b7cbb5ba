/*
 * Posts a location value to the bind endpoint and reports the response code back as text.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BindLocationRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public void bindLocation(String location, DataCallback<String> callback) {
        requestUrl("/opusattrbindlocation");
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        JSONObject json = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request still goes out without
            // the field.
            json.put("opusattrparam", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(json);
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("ssssssssss=",entity.code+"");
        // The callback receives the entity's code, not its data, turned into a string by
        // concatenation.
        callback.onData(entity.code+"");
    }
}

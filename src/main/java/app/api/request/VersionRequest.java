/*
 * Fetches version information by GET from a fixed path and hands the raw response data to the
 * stored callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;

public class VersionRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public VersionRequest() {
        requestUrl("/version/info/1");
    }

    public void loadVersion ( DataCallback<String> callback) {
        // A null callback still sends the request but keeps whichever callback was stored before.
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        executeGet();
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("ssssssssss=",entity.data);
        callback.onData(entity.data);
    }
}

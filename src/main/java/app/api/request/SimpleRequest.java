/*
 * Posts to a caller-supplied path and returns the raw response data through whichever callback was
 * registered last.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;

/**
 * The three senders behave the same way: each posts to the path it is given.
 */
public class SimpleRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public void check(String path, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        // The path goes straight to postPath with no body built here; a null callback keeps the
        // earlier one.
        postPath(path);

    }
    public void join(String path, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        postPath(path);

    }
    public void leave(String path, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        postPath(path);

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        // Data is passed as it is, so a null value reaches onData as null.
        callback.onData(entity.data);
    }
}

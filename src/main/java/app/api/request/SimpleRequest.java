package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;

/**
 * The three senders behave the same way: each posts to the path given as value.
 */
public class SimpleRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    /**
     * The stored callback is replaced on each call, so overlapping sends all report to the last
     * one.
     */
    public void check(String value, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        postPath(value);

    }
    public void join(String value, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        postPath(value);

    }
    public void leave(String value, DataCallback<String> callback) {

        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        postPath(value);

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        callback.onData(entity.data);
    }
}

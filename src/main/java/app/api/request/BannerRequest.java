package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;

/**
 * Sends GET requests to three fixed or id-based paths and hands the entity's raw data string to
 * the most recently registered DataCallback.
 */
public class BannerRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public void loadBanner(DataCallback<String> callback) {
        // The path is set before each send, so one instance can be reused for any of the three
        // loads; a null callback leaves the earlier one in place.
        requestUrl("/banner/info/3");
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        executeGet();
    }

    public void loadBuyButton(DataCallback<String> callback) {
        requestUrl("/showBuyButton");
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        executeGet();
    }

    public void loadOpusAttrFlow(int opusAttrId, DataCallback<String> callback) {
        // For example, id 7 gives /opusattrflow/7.
        requestUrl("/opusattrflow/"+opusAttrId);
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

/*
 * Builds form parameters for a new post from an IssueDynamicEntity, sends them to the new-moment
 * path, and passes the response data to the stored callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.api.service.entity.IssueDynamicEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CommonUtils;

import com.alibaba.fastjson.JSONException;

import java.util.HashMap;

public class NewMomentRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public NewMomentRequest() {
        requestUrl("/moment/new-moment");
    }

    public void issue(IssueDynamicEntity entity, DataCallback<String> callback) {
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        // A fresh map on each call keeps optional fields from an earlier post out of this one.
        this.requestParams = new HashMap<>();
        this.requestParams.put("pet_id", entity.pet_id);

        // content, images and topic_id are added only when non-blank; pet_id, device and platform
        // are always present.
        if (CommonUtils.isNotBlank(entity.content)) {
            this.requestParams.put("content", entity.content);
        }
        if (CommonUtils.isNotBlank(entity.images)) {
            this.requestParams.put("images", entity.images);
        }
        this.requestParams.put("device", CommonUtils.getDeviceId(MainApplication.APP_CONTEXT));
        this.requestParams.put("platform", entity.platform);
        if (CommonUtils.isNotBlank(entity.topic_id)) {
            this.requestParams.put("topic_id", entity.topic_id);
        }
        // copyParams runs after the map is complete and before the post.
        copyParams();
        executePost();
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        callback.onData(entity.data);
    }
}

/*
 * Posts a function name and its variables, both taken from a HomePostEntity, to the shared fetch
 * endpoint and forwards the raw reply data to the callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.api.service.entity.HomePostEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePostRequest extends BaseResultHandler<String> {

    public HomePostRequest() {
        super();
        this.requestUrl("/fetch.html");
    }

    private DataCallback<String> callback;

    public void submit(HomePostEntity postEntity, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("fn", postEntity.getFn());
            // The variables are serialized with fastjson and re-parsed into an org.json object so
            // they nest as an object rather than a quoted string; if they serialize to anything
            // but a JSON object, the JSONException is caught below and nothing is posted.
            json.put("variables", new JSONObject(JSON.toJSONString(postEntity.getVariables1())));
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        Logger.debug("ssssssssss=", data.data);
        callback.onData(data.data);
    }
}

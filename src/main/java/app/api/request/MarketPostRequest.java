/*
 * Posts a market query whose name and variables come from a MarketPostEntity, and returns the
 * response data as a string.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.api.service.entity.MarketPostEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPostRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public MarketPostRequest() {
        requestUrl("/fetch.html");
    }

    public void queryMarketPost(
            String type, MarketPostEntity entity, DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();

            json.put("fn", entity.getFn());
            // Variables are attached only for type "1"; any other type posts just the fn name.
            if ("1".equals(type)) {
                // fastjson serializes the variables object and org.json re-parses that text, so
                // the nested value is a JSONObject rather than a string.
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables())));
            }
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("TAG=",entity.data);
        callback.onData(entity.data);
    }
}

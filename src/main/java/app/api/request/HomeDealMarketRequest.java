/*
 * Posts a query built from a HomePostEntity and returns the on-sale list found in the response.
 * queryHomeDeals serializes the chosen variables object with fastjson and re-parses that text into
 * an org.json object for the body. handleEntity reads the list field from the response and hands
 * the parsed entities to onList.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.api.service.entity.HomeDealMarketEntity;
import app.api.service.entity.HomePostEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDealMarketRequest extends BaseResultHandler<String> {
    private DataCallback<HomeDealMarketEntity> callback;

    public HomeDealMarketRequest() {
        requestUrl("/fetch.html");
    }

    public void queryHomeDeals(String type, HomePostEntity entity, DataCallback<HomeDealMarketEntity> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();

            json.put("fn", entity.getFn());
            // Type "1" uses getVariables; every other value, null included, uses getVariables9.
            if ("1".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables())));
            } else {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables9())));
            }
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        // The response data must be a JSON object; otherwise this constructor throws JSONException
        // and onList is not called.
        JSONObject json = new JSONObject(entity.data);
        Logger.debug("hufdishsdhfsk", entity.data);
        List<HomeDealMarketEntity> list = JSON.parseArray(getStringOrEmpty(json, "vopusattronsalinglist"), HomeDealMarketEntity.class);
        callback.onList(list);
    }
}

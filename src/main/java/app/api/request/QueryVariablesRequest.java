/*
 * Posts named server queries to the fetch path and returns raw response data. queryVariables takes
 * the query name from a HomePostEntity and one of eight variable sets chosen by a type code.
 * queryUnpaid sends a fixed query name with a single pack configuration id. Both share the
 * callback field, so the last registered callback receives whatever handleEntity gets.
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

public class QueryVariablesRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public QueryVariablesRequest() {
        requestUrl("/fetch.html");
    }

    public void queryVariables(String type, HomePostEntity entity, DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();

            json.put("fn", entity.getFn());
            // Types "1" to "8" map to getVariables1 to getVariables8; for example "5" serializes
            // getVariables5. Any other type sends fn without variables. Each set passes through
            // fastjson text and back into an org.json object.
            if ("1".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables1())));
            } else if ("2".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables2())));
            } else if ("3".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables3())));
            } else if ("4".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables4())));
            } else if ("5".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables5())));
            } else if ("6".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables6())));
            } else if ("7".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables7())));
            } else if ("8".equals(type)) {
                json.put("variables", new JSONObject(JSON.toJSONString(entity.getVariables8())));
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


    /**
     * Callback handling matches queryVariables, so calling both on one instance leaves only the
     * later callback registered.
     */
    public void queryUnpaid(int packconfigid,DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();

            json.put("fn", "authorization.packorder.queryunpay.graphql");

            // The variables object is built by hand; for id 12 the body is
            // {"fn":"authorization.packorder.queryunpay.graphql","variables":{"packconfigid":12}}.
            JSONObject jsonVar=new JSONObject();
            jsonVar.put("packconfigid",packconfigid);
            json.put("variables", jsonVar);

            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

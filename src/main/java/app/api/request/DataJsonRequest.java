/*
 * Uploads a JSON string as form parameters to the data-json path; a successful response resets the
 * cached error-log history to an empty JSON array.
 */
package app.api.request;

import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CacheUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DataJsonRequest extends BaseResultHandler<String> {

    public DataJsonRequest() {
        requestUrl("/datajson.html");
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        // This class registers no callback; success only writes "[]" under the history error log
        // key.
        CacheUtil.putString(MainApplication.APP_CONTEXT, CacheUtil.historyErrorLogKey, "[]");
    }

    public void postDataJson(String dataJson) {
        Map<String, String> maps = new HashMap();
        maps.put("dataJson", dataJson);
        maps.put("method", "9");
        this.requestParams = maps;

        copyParams();
        executePost();
    }
}

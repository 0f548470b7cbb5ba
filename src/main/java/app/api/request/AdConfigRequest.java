/*
 * Posts an ad-configuration request for a resolution and reports the result through a
 * StateCallback. loadAdConfig fills the map that getParams returns and then sends it. The inner
 * adapter forwards the request events, and on success handleEntity turns the entity's JSON data
 * into seven strings for onStateLoaded.
 */
package app.api.request;

import app.api.callback.StateCallback;
import app.api.service.entity.BaseEntity;
import app.api.service.entity.ResultErrorEntity;
import app.network.request.SimpleHttpRequest;
import app.net.common.AppConfig;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CacheUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigRequest extends SimpleHttpRequest<String> {

    private StateCallback stateCallback;
    private Map<String, String> params;

    public AdConfigRequest() {
        super();
        url=AppConfig.baseUrl;
        onUserAgentReady(AppConfig.getUserAgent());
    }

    @Override
    protected Map<String, String> getParams() throws IOException {
        return params;
    }

    public void loadAdConfig(String size, StateCallback callback) {
        if (callback != null) {
            this.stateCallback = callback;
            // StateCallback is not a request ResultCallback, so the adapter forwards request events to
            // it.
            setCallback(new ConfigCallbackAdapter());
        }
        Map<String, String> maps = new HashMap();
        maps.put("resolution", size);
        // The area id comes from the cached app_channel_id value, falling back to "201" when
        // nothing is cached.
        String areaId=CacheUtil.getString(MainApplication.APP_CONTEXT, "app_channel_id", "201");
        maps.put("areaId",areaId );

        AppConfig.withCommonParams(maps);
        // Assigned before executePost because getParams reads this field.
        params = maps;
        executePost();
    }

    public void handleEntity(BaseEntity entity) throws JSONException {
        JSONObject jsonObj = new JSONObject(entity.data);
        // state, img_url and img_v are read with getString, so a missing key throws JSONException;
        // the other four are read through getStringOrEmpty.
        String noticeState = jsonObj.getString("state");
        String noticeUrl = jsonObj.getString("img_url");
        String noticeMd5 = jsonObj.getString("img_v");
        String endTime = getStringOrEmpty(jsonObj, "end_time");
        String openType = getStringOrEmpty(jsonObj, "openType");
        String openTypeValue = getStringOrEmpty(jsonObj, "openTypeValue");
        String areaId=getStringOrEmpty(jsonObj,"areaId");
        // The argument order differs from the read order: img_v goes before img_url, and
        // openTypeValue before openType.
        stateCallback.onStateLoaded(noticeState, noticeMd5, noticeUrl,openTypeValue,openType, endTime,areaId);
    }

    // Forwards the request events to the state callback.
    private class ConfigCallbackAdapter implements ResultCallback<String> {

        @Override
        public void onStart() {
            stateCallback.onStart();
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            try {
                // A JSON parsing failure reaches the state callback as an error entity, not as a
                // failure message.
                handleEntity(entity);
            } catch (JSONException e) {
                stateCallback.onError(buildParseError(e));
            }
        }

        @Override
        public void onError(ResultErrorEntity e) {
            stateCallback.onError(e);
        }

        @Override
        public void onFailure(String msg) {
            stateCallback.onFailure(msg);
        }
    }

}

/*
 * Uploads a single file, given as a string, as the multipart field file, then returns the uploaded
 * location found in the response.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public UploadRequest() {
        requestUrl("/upload.html");
    }

    public void upload(String file, DataCallback<String> callback) {
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        Map<String, String> maps = new HashMap();
        // A blank file string sends nothing and raises no callback event.
        if (!CommonUtils.isBlank(file)) {
            // The parameter map stays empty; no common parameters are added here.
            this.requestParams = maps;

            try {
                // An exception from attaching or sending reaches the callback's onFailure.
                setFileParam("file", file);
                executeMultipart();
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(ErrorReporter.stackTraceToString(e));
            }

        }
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        JSONObject json = new JSONObject(entity.data);
        String url = "";
        // The callback gets the location field when it is present, otherwise an empty string; for
        // example {"location":"a"} yields "a".
        if (json.has("location")) {
            url = json.optString("location");
        }
        callback.onData(url);
    }
}

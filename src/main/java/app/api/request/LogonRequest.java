/*
 * Posts phone login credentials to the logon path and passes the raw response data to the stored
 * callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogonRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public LogonRequest() {
        requestUrl("/logon.html");
    }

    public void logon(String areacode, String tel, String verifycode, String invitationcode, DataCallback<String> callback) {

        try {
            // A null callback leaves any earlier callback stored; the request is still sent.
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("areacode", areacode);
            json.put("verifycode", verifycode);
            // The invitation code is optional: it joins the body only when non-blank, so a login
            // without one sends three fields.
            if (CommonUtils.isNotBlank(invitationcode)) {
                json.put("invitationcode", invitationcode);
            }
            postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        callback.onData(entity.data);
    }
}

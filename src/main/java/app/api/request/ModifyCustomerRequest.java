/*
 * Posts a user's name, avatar and gender to the profile-update path and hands back the response
 * data.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCustomerRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public ModifyCustomerRequest() {
        requestUrl("/modifycustomerinfo.html");
    }

    public void modifyInfo(String name,String avatar,int gender,DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // Gender is sent as an integer and name and avatar as given; nothing here checks them.
            json.put("name", name);
            json.put("avatar", avatar);
            json.put("gender", gender);
            postJson(json);
        } catch (JSONException e) {
            // A JSONException skips the post; the error is only printed.
            e.printStackTrace();
        }

    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        callback.onData(entity.data);
    }
}

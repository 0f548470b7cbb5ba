/*
 * Posts a user's new nickname, avatar URL and gender code to the profile-update endpoint and
 * forwards the raw reply data to the callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//修改用户信息
public class ModifyCustomerInfoRequest extends BaseResultHandler<String> {

    private DataCallback<String> callback;

    public ModifyCustomerInfoRequest() {
        super();
        this.requestUrl("/modifycustomerinfo.html");
    }


    public void modifyCustomerInfo(String nickname, String url, int sex, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // Parameter names differ from the wire keys: nickname goes out as name, url as avatar
            // and sex as the integer gender.
            json.put("name",nickname);
            json.put("avatar",url);
            json.put("gender",sex);
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws com.alibaba.fastjson.JSONException {
        Logger.debug("ssssssss=", data.data);
        callback.onData(data.data);
    }
}

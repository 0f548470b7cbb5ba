/*
 * Sends an area code and a full phone number to the code endpoint, then hands the caller the
 * reply's newCustomer value, or an empty string when the reply lacks that key.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeRequest extends BaseResultHandler<String> {

    public GetCodeRequest() {
        super();
        this.requestUrl("/getcode.html");
    }

    private DataCallback<String> callback;

    public void getCode(String areacode, String phnum, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("areacode",areacode);
            // tel carries the area code joined to the number with no separator, e.g. areacode "+1"
            // and phnum "5550100" give "+15550100".
            json.put("tel",areacode + phnum);
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        // data.data holds the response data as text, so it is parsed again here, and text that is
        // not a JSON object makes this throw JSONException.
        JSONObject json_data = new JSONObject(data.data);
        String customer = "";
        if (json_data.has("newCustomer")) {
            customer = json_data.optString("newCustomer");
        }
        Logger.debug("sssssss=", data.data);
        callback.onData(customer);
    }
}

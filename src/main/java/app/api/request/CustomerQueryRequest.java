/*
 * Posts a request naming the customer self-query function to the shared fetch endpoint and passes
 * the raw data string of the reply to the caller's callback.
 */
package app.api.request;

import android.util.Log;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

//用户查询
public class CustomerQueryRequest extends BaseResultHandler<String> {

    private DataCallback<String> callback;

    public CustomerQueryRequest() {
        super();
        this.requestUrl("/fetch.html");
    }


    /**
     * A null callback leaves the previously stored one in place, and handleEntity calls the stored
     * field unconditionally, so some call must have supplied a callback before a reply is handled.
     */
    public void queryCustomer(DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            json.put("fn","authorization.customer.querybyself.graphql");
            this.postJson(json);
            Log.d("jifdsjfiosd",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        callback.onData(data.data);
    }
}

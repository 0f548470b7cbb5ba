/*
 * Asks the shared fetch endpoint, by function name, for the order list inside a pack identified by
 * an order number, and hands the raw reply data to the callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

//查询包里面的订单列表
public class PackOrderListRequest extends BaseResultHandler<String> {

    public PackOrderListRequest() {
        super();
        this.requestUrl("/fetch.html");
    }

    private DataCallback<String> callback;

    public void queryPackOrderList(String orderno, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject mainJson = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("orderno",orderno);
            mainJson.put("fn","authorization.packorder.querypacklist.graphql");
            // The order number travels in a nested variables object next to fn, e.g.
            // {"fn":...,"variables":{"orderno":"A1"}}.
            mainJson.put("variables",json);
            this.postJson(mainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        // No parsing happens here; callers receive data.data as text.
        callback.onData(data.data);
    }


}

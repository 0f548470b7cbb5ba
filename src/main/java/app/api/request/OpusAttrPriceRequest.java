/*
 * Issues two queries through the shared fetch endpoint, one for payment configuration by price and
 * one for the limit rule, and both replies pass through the same handleEntity. Both methods write
 * the same callback field, so on one instance a reply goes to whichever callback was stored last.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//作品的根据价格来查询其他配置情况
public class OpusAttrPriceRequest extends BaseResultHandler<String> {

    private DataCallback<String> callback;

    public OpusAttrPriceRequest() {
        super();
        this.requestUrl("/fetch.html");
    }


    public void queryByPrice(int price, DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject mainJson = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("price", price);
            mainJson.put("fn","opusattrpaymentconfig.querybyprice.graphql");
            // The price sits in a nested variables object beside fn, e.g. price 600 yields
            // {"fn":...,"variables":{"price":600}}.
            mainJson.put("variables",json);
            this.postJson(mainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEntity(BaseEntity data) throws JSONException {
        Logger.debug("TAG=", data.data);
        callback.onData(data.data);
    }

    public void queryLimitRule(DataCallback<String> callback) {
        try {
            if (callback != null) {
                this.callback = callback;
                this.setViewCallback(callback);
            }
            JSONObject json = new JSONObject();
            // Unlike queryByPrice, this request carries only fn and no variables object.
            json.put("fn","opusattrpaymentlimitruleconfig.queryone.graphql");
            this.postJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

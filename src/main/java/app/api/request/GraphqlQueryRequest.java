/*
 * Posts a named server query selected by a type code and delivers the response data to the stored
 * callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphqlQueryRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    public GraphqlQueryRequest() {
        requestUrl("/fetch.html");
    }

    public void queryGraphql(String type,DataCallback<String> callback) {

        try {
            if (callback != null) {
                this.callback = callback;
                setViewCallback(callback);
            }
            String fn="";
            // Type codes "1" to "4" each pick a query name; for example "3" selects
            // authorization.pack.querylistbyself.graphql. Any other value keeps fn as the empty
            // string set above, and no variables are sent for any type.
            if("1".equals(type)){
                fn="authorization.customer.querybyself.graphql";
            }else if("2".equals(type)){
                fn="authorization.customerinvitationcode.querybycreatorid.graphql";
            }else if("3".equals(type)){
                fn="authorization.pack.querylistbyself.graphql";
            }else if("4".equals(type)){
                fn="authorization.customer.queryTotal.graphql";
            }
            JSONObject json = new JSONObject();

            json.put("fn", fn);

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

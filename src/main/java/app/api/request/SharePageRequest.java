/*
 * Loads share-page data by GET from a path built from kind and id, or posts a work detail query.
 * Both deliver the response data through the one stored callback.
 */
package app.api.request;

import app.api.callback.DataCallback;
import app.api.service.entity.BaseEntity;
import app.network.request.BaseResultHandler;

import art.mintstech.bohe.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePageRequest extends BaseResultHandler<String> {
    private DataCallback<String> callback;

    /**
     * Pages are addressed in the path by kind (1 a work, 2 a blind box) and id. For example, kind 2
     * and id 20 give /share/page/2/20.
     */
    public void loadSharePage(int kind, int id, DataCallback<String> callback) {
        requestUrl("/share/page/" + kind + "/" + id);
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }
        executeGet();
    }

    @Override
    public void handleEntity(BaseEntity entity) throws JSONException {
        Logger.debug("sssss=",entity.data+"");
        // Data is converted by concatenation, so null arrives as the text "null".
        callback.onData(entity.data+"");
    }

    public void loadOpusDetail(String opusId,String opusAttrId, DataCallback<String> callback) {
        requestUrl("/opus/hd");
        if (callback != null) {
            this.callback = callback;
            setViewCallback(callback);
        }

        JSONObject json = new JSONObject();
        try {
            // Both ids are parsed as integers, so "15" becomes 15. A non-numeric id throws
            // NumberFormatException, which the JSONException catch does not take, so nothing is
            // posted.
            json.put("opusId", Integer.parseInt(opusId));
            json.put("opusAttrId", Integer.parseInt(opusAttrId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postJson(json);
    }

}

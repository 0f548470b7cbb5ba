/*
 * Turns a response JSON object into a BaseEntity or a ResultErrorEntity by copying the code, data,
 * msg and access_token keys when present. The two BaseEntity parsers also store any access_token
 * in UserSession, while the error parsers only copy it. Each strict variant has the same body as
 * its plain counterpart.
 */
package app.net.common;

import app.api.service.entity.BaseEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Missing keys leave fields as the entity constructor set them; code goes through getInt, so a
     * numeric string such as "200" becomes 200 while non-numeric text throws JSONException.
     */
    public BaseEntity parseBaseEntity(JSONObject jsonObject) throws JSONException {

        BaseEntity baseEntity = new BaseEntity();
        if (jsonObject.has("code")) {
            baseEntity.code = jsonObject.getInt("code");
        }
        if (jsonObject.has("data")) {
            // getString coerces non-string values, so a nested object under data arrives as its
            // JSON text, which handlers such as GetCodeRequest parse again.
            baseEntity.data = jsonObject.getString("data");
        }
        if (jsonObject.has("msg")) {
            baseEntity.message = jsonObject.getString("msg");
        }
        if (jsonObject.has("access_token")) {
            baseEntity.access_token = jsonObject.getString("access_token");
            // Any parsed response carrying access_token replaces the stored session token as a
            // side effect of parsing.
            UserSession.setAccessToken(MainApplication.APP_CONTEXT,baseEntity.access_token);
        }

        return baseEntity;
    }

    public BaseEntity parseBaseEntityStrict(JSONObject jsonObject) throws JSONException {
        BaseEntity baseEntity = new BaseEntity();
        if (jsonObject.has("code")) {
            baseEntity.code = jsonObject.getInt("code");
        }
        if (jsonObject.has("data")) {
            baseEntity.data = jsonObject.getString("data");
        }
        if (jsonObject.has("msg")) {
            baseEntity.message = jsonObject.getString("msg");
        }
        if (jsonObject.has("access_token")) {
            baseEntity.access_token = jsonObject.getString("access_token");
            UserSession.setAccessToken(MainApplication.APP_CONTEXT,baseEntity.access_token);
        }

        return baseEntity;
    }

    public ResultErrorEntity parseErrorEntity(JSONObject jsonObject) throws JSONException {
        ResultErrorEntity baseEntity = new ResultErrorEntity();
        if (jsonObject.has("code")) {
            // Here code is read as text, so a value that is not numeric is kept as a string
            // instead of failing as in parseBaseEntity.
            baseEntity.code = jsonObject.getString("code");
        }
        if (jsonObject.has("data")) {
            baseEntity.data = jsonObject.getString("data");
        }
        if (jsonObject.has("msg")) {
            baseEntity.message = jsonObject.getString("msg");
        }
        if (jsonObject.has("access_token")) {
            // Unlike the BaseEntity parsers, the token is copied but not saved to UserSession.
            baseEntity.access_token = jsonObject.getString("access_token");
        }
        return baseEntity;
    }

    public ResultErrorEntity parseErrorEntityStrict(JSONObject jsonObject) throws JSONException {
        ResultErrorEntity baseEntity = new ResultErrorEntity();
        if (jsonObject.has("code")) {
            baseEntity.code = jsonObject.getString("code");
        }
        if (jsonObject.has("data")) {
            baseEntity.data = jsonObject.getString("data");
        }
        if (jsonObject.has("msg")) {
            baseEntity.message = jsonObject.getString("msg");
        }
        if (jsonObject.has("access_token")) {
            baseEntity.access_token = jsonObject.getString("access_token");
        }
        return baseEntity;
    }
}

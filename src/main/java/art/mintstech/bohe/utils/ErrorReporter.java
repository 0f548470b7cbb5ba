/*
 * Builds JSON records for crashes and failed API calls and appends them to a history array kept in
 * CacheUtil under historyErrorLogKey. Both report methods add the user id encoded in base 36, the
 * user agent and a formatted timestamp, then pass the record to saveErrorLog. saveErrorLog either
 * stores the grown array or, once it holds 100 entries, posts the whole array through
 * DataJsonRequest. parseApiName derives an API name from a URL or its parameters, and
 * stackTraceToString renders a throwable for the exception field.
 */
package art.mintstech.bohe.utils;

import android.text.TextUtils;

import app.api.request.DataJsonRequest;
import app.api.service.entity.ResultErrorEntity;

import app.net.common.AppConfig;

import art.mintstech.bohe.app.MainApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class ErrorReporter {

    /**
     * 上报造成崩溃的异常信息
     *
     * @param method    方法名
     * @param throwable 异常
     */
    public static void reportException(String method, Throwable throwable) {
        // A method name of "9" is dropped without building or saving a record.
        if (TextUtils.equals(method, "9")) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", CommonUtils.encodeIdBase36(UserSession.getUserId()));
        jsonObject.put("agent", AppConfig.getUserAgent());
        jsonObject.put("time", CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        final JSONObject faultObject = new JSONObject();
        faultObject.put("apiName", method);
        // The full stack trace becomes one string field, so a single record can be large.
        String throwableString = stackTraceToString(throwable);
        faultObject.put("exception", throwableString);
        jsonObject.put("fault", faultObject);
        saveErrorLog(jsonObject);
    }

    /**
     * Reads the stored array, using "[]" when nothing is saved, and appends the record. For
     * example, 99 stored entries plus this one make 100, so the array is posted instead of written
     * back.
     */
    private static void saveErrorLog(JSONObject jsonObject) {
        try {
            String historyError = CacheUtil.getString(MainApplication.APP_CONTEXT, CacheUtil.historyErrorLogKey, "[]");
            JSONArray jsonArray = null;
            // A blank stored string leaves jsonArray null, and the record is not kept.
            if (!CommonUtils.isBlank(historyError)) {
                jsonArray = JSON.parseArray(historyError);
            }
            if (jsonArray != null) {
                jsonArray.add(jsonObject);
                if (jsonArray.size() >= 100) {
                    new DataJsonRequest().postDataJson(jsonArray.toJSONString());
                } else {
                    CacheUtil.putString(MainApplication.APP_CONTEXT, CacheUtil.historyErrorLogKey, jsonArray.toJSONString());
                }
            }
        } catch (Exception e) {
            // Parse and storage failures are only printed, so the record is lost.
            e.printStackTrace();
        }
    }

    /**
     * 上报接口异常的错误码及状态
     *
     * @param method 方法名
     * @param error
     */
    public static void reportError(String method, ResultErrorEntity error) {
        if (TextUtils.equals(method, "9")) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", CommonUtils.encodeIdBase36(UserSession.getUserId()));
        jsonObject.put("agent", AppConfig.getUserAgent());
        jsonObject.put("time", CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        final JSONObject errorObject = new JSONObject();
        errorObject.put("apiName", method);
        // desc joins the error context and message with "~-~". code goes at the top level of the
        // record, not inside the error object.
        errorObject.put("desc", error.errorContext + "~-~" + error.message);
        jsonObject.put("code", error.code);
        jsonObject.put("error", errorObject);
        saveErrorLog(jsonObject);
    }

    /**
     * Returns the "method" parameter if there is one. Otherwise it takes the text after the last
     * ':' before the last '?', up to that '?' if present; "svc:user.get?x=1:2" gives "user.get".
     */
    public static String parseApiName(String url, Map<String, String> params) {
        // A blank or null url gives "" even when params holds a method.
        if (CommonUtils.isBlank(url)) {
            return "";
        } else if (params != null && params.containsKey("method")) {
            return params.get("method");
        } else if (url.contains("?")) {
            // Take "a:b:c?d" as an example. The last '?' is at index 5 and the last ':' before it
            // is at index 3, so the result is "c". With no ':' before the '?', lastIndexOf gives
            // -1, so everything before the '?' is returned.
            return url.substring(url.lastIndexOf(":", url.lastIndexOf("?")) + 1, url.lastIndexOf("?"));
        } else {
            // Without a '?', the text after the last ':' is returned, or the whole url if it has
            // no ':'.
            return url.substring(url.lastIndexOf(":") + 1);
        }
    }

    /**
     * Returns "" for null. Otherwise it returns the text printStackTrace prints, including any
     * causes.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Closing the PrintWriter flushes it, so the StringWriter holds the complete trace.
        printWriter.close();
        return writer.toString();
    }
}

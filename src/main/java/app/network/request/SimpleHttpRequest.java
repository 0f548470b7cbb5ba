/*
 * A concrete request whose handleState sends the outcomes of BaseHttpRequest straight to the
 * callback set through setCallback, parsing replies with ResponseParser's non-strict methods. Only
 * code 0 is treated as success and code 1 as error, and the class supplies no parameters of its
 * own.
 */
package app.network.request;

import android.annotation.SuppressLint;

import app.api.service.entity.BaseEntity;
import app.api.service.entity.ResultErrorEntity;

import app.net.common.ResponseParser;

import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ErrorReporter;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SimpleHttpRequest<T> extends BaseHttpRequest<T>{



	@Override
	public void handleState(int state) {
		try {

			switch (state) {
				//开始连接后端
				case 0: {
					if (callback != null) {
						callback.onStart();
					}
					break;
				}
				//连接后端成功
				case 1: {

					if (callback != null) {
						String result = getResponseBody().toString();
						if (CommonUtils.isBlank(result)) {

							if (callback != null) {
								callback.onError(buildCustomError("", result));
							}
							return;
						}
						JSONObject returnJson = new JSONObject(result);
						if (returnJson.has("code")) {

							int code = returnJson
									.getInt("code");

							ResponseParser responseParser = new ResponseParser();

							// Codes other than 0 and 1 fall to default and produce no callback at
							// all, so {"code":5} is dropped here while BaseResultHandler treats it
							// as success.
							switch (code) {
								case 0: {
									BaseEntity responseEntity = responseParser
											.parseBaseEntity(returnJson);
									callback.onSuccess(responseEntity);
									break;
								}
								case 1: {
									ResultErrorEntity responseErrorEntity = responseParser
											.parseErrorEntity(returnJson);
									callback.onError(responseErrorEntity);
									ErrorReporter.reportError(
											ErrorReporter.parseApiName(url, getParams()),
											responseErrorEntity);
									break;
								}
								default:
									break;
							}
						} else {
							if (callback != null) {
								callback.onError(buildCustomError("", result));
							}
						}
					}
					break;
				}
				//连接后端失败
				case 2: {

					if (callback != null) {
						String message = ErrorReporter.stackTraceToString(getException());
						callback.onFailure(message);

					}
					ErrorReporter.reportException(ErrorReporter.parseApiName(url, getParams()), getException());
					break;
				}
				//返回已记录的错误信息
				case 3:
					if (callback != null) {
						callback.onError(getErrorEntity());
					}
					break;
			}
		} catch (Exception e) {
			// Same recovery as BaseResultHandler: JSON errors become -101 errors carrying the
			// body, and anything else becomes a failure that is reported.
			if (e instanceof JSONException) {
				if (callback != null) {
					String body = getResponseBody().toString();
					ResultErrorEntity responseErrorEntity = buildParseErrorWithMessage(e.getCause(), body);
					callback.onError(responseErrorEntity);
				}
			} else {
				if (callback != null) {
					String message = ErrorReporter.stackTraceToString(e.getCause());
					callback.onFailure(message);
				}
				try {
					ErrorReporter.reportException(ErrorReporter.parseApiName(url, getParams()), e.getCause());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			e.printStackTrace();
		}
	}

	@Override
	protected Map getParams() throws IOException {
		// AbstractMethodError is an Error, so paths that read parameters, such as copyParams in
		// the post and upload methods or the error builders, end with it, and catch (Exception)
		// blocks do not stop it.
		throw new AbstractMethodError();
	}
}

/*
 * Binds itself as its own request callback, so the states raised by BaseHttpRequest come back to
 * its handleState. That method parses the JSON reply and calls this class's onStart, onSuccess,
 * onError or onFailure, each of which forwards to viewCallback when one is set. Subclasses fill
 * requestParams, may sign them, set the URL through requestUrl and implement handleEntity.
 */
package app.network.request;

import android.content.Intent;
import android.text.TextUtils;

import app.api.service.entity.BaseEntity;
import app.api.service.entity.ResultErrorEntity;

import app.net.common.AppConfig;
import app.net.common.ResponseParser;
import app.net.common.SignUtils;

import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ErrorReporter;
import art.mintstech.bohe.utils.PrefsHelper;
import art.mintstech.bohe.utils.ToastUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础结果处理：解析后端响应，并通过回调通知上层
 * 
 */
public abstract class BaseResultHandler<T> extends BaseHttpRequest<T>
		implements HttpRequestContract.ResultCallback<T> {

	/** 请求参数 */
	public Map<String, String> requestParams;

	/**
	 * May stay null; results then still pass through this class, but nothing reaches the view.
	 */
	private app.api.callback.ResultCallback viewCallback;

	/**
	 * 构造
	 * 
	 */
	public BaseResultHandler() {

		setCallback(this); // 将自身绑定为请求的结果回调
		// This override runs inside the constructor, before a subclass's own field initializers.
		onUserAgentReady(AppConfig.getUserAgent());

	}

	/**
	 * 与上层框架(通常是View层)自带的回调监听进行绑定
	 *
	 * @param listener
	 */
	protected <TH extends app.api.callback.ResultCallback> void setViewCallback(TH listener) {

		this.viewCallback = listener;

	}

	@Override
	protected Map<String, String> getParams() throws IOException {

		// Returns the live map, not a copy; it is null until a subclass assigns it.
		return requestParams;
	}

	/**
	 * 以当前服务地址拼接接口路径，并设置为请求URL
	 * 
	 * @param curUrl
	 */
	protected void requestUrl(String curUrl) {
		setUrl(AppConfig.currentRealm + curUrl);
	}


	/**
	 * 对当前的请求参数签名
	 * 
	 * @return 当前请求参数
	 */
	protected Map<String, String> signParams() {
		try {
			// Signs requestParams via SignUtils and returns the same map, printing the trace on
			// IOException.
			SignUtils.sign(requestParams);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	@Override
	public void onStart() {

		if (this.viewCallback != null) {
			this.viewCallback.onStart();
		}
	}

	@Override
	public void onError(ResultErrorEntity errorInfo) {

		if (this.viewCallback != null) {
			this.viewCallback.onError(errorInfo);
			// 特定错误码时清除用户数据并跳转到注册页
			if (CommonUtils.isNotBlank(errorInfo.code) && "".equals(errorInfo.code)) {
				if (CommonUtils.isLoggedIn()) {
					PrefsHelper.clearUserData(MainApplication.APP_CONTEXT);
					ToastUtil.showToast(MainApplication.APP_CONTEXT, "");
					Intent intentNewToken = new Intent(MainApplication.APP_CONTEXT,
							RegisterActivity.class);
					intentNewToken.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainApplication.APP_CONTEXT.startActivity(intentNewToken);
				}
			}
		}
	}

	@Override
	public void onFailure(String string) {

		if (this.viewCallback != null) {
			this.viewCallback.onFailure(string);
		}

		// The view gets the stack-trace text, while the user only sees a fixed toast, shown when
		// that text is non-empty.
		if (!TextUtils.isEmpty(string)) {
			ToastUtil.showToast(MainApplication.APP_CONTEXT, "服务出错，请稍后重试！");
		}
	}

	@Override
	public void onSuccess(BaseEntity responseEntity) {
         try {
		    // A JSONException from the subclass becomes a -101 error sent through onError; other
		    // exceptions propagate into handleState's catch.
		    handleEntity(responseEntity);
         } catch (JSONException e) {
			 e.printStackTrace();
			 ResultErrorEntity errorEntity = buildParseError(e);
			 onError(errorEntity);
		 }
	}

	/**
	 * 通过{@link BaseEntity}处理数据，通过回调以通知上层(通常是View层)
	 * 
	 * @param entity
	 * @throws JSONException
	 */
	public abstract void handleEntity(BaseEntity entity) throws JSONException;

	/**
	 * 处理连接后端系列事件回调
	 * 
	 * @param state
	 */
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
						// A blank body becomes a -103 error without parsing. Otherwise code 0 or 5
						// is success, any other code is an error that is also reported, and no
						// code gives a -103 error: {"code":5} reaches onSuccess, {"code":3}
						// reaches onError.
						String result = getResponseBody().toString();
						if (CommonUtils.isBlank(result)) {

							if (callback != null) {
								callback.onError(buildCustomError("", result));
							}
							return;
						}

						JSONObject returnJson = new JSONObject(result);
						if (returnJson.has("code")) {

							int code = returnJson.getInt("code");

							ResponseParser responseParser = new ResponseParser();

							if (code == 0 || code == 5) {        // 返回码为0或5时按成功处理

								BaseEntity responseEntity = responseParser.parseBaseEntityStrict(returnJson);
								callback.onSuccess(responseEntity);
							} else {
								ResultErrorEntity responseErrorEntity = responseParser.parseErrorEntityStrict(returnJson);
								callback.onError(responseErrorEntity);
								ErrorReporter.reportError(
										ErrorReporter.parseApiName(url, getParams()),
										responseErrorEntity);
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
					// Reported even when no callback is set.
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
			// A body that is not a JSON object, or a code that cannot be read as an int, ends here
			// as a -101 error with the body. Anything else, such as a null body on toString, goes
			// to onFailure and is reported.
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
}

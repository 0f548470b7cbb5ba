/*
 * Sends HTTP requests through OkGo as a header-only post to a relative path, a plain get, a form
 * post, single or multi file uploads and a JSON post, and turns their outcomes into numbered
 * states for the abstract handleState. Each OkGo callback first stores its result, the body in
 * responseBody or the failure in exception, and then calls handleState, which reads them back
 * through getResponseBody and getException. Subclasses supply parameters through getParams and a
 * callback through setCallback. The error builders wrap failures in coded ResultErrorEntity
 * objects and report them.
 */
package app.network.request;

import android.annotation.SuppressLint;

import app.api.service.entity.ResultErrorEntity;

import app.net.common.AppConfig;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.ErrorReporter;
import art.mintstech.bohe.utils.UserSession;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 基础HTTP请求，负责发送请求并添加Token等请求头
 *
 */
@SuppressLint("HandlerLeak")
public abstract class BaseHttpRequest<T> implements HttpRequestContract<T> {

	/**
	 * Full URL read by executeGet, executePost, the uploads and postJson, and by the error
	 * builders for the reported API name; postPath ignores it.
	 */
	protected String url;

	/**
	 * 回调接口
	 */
	protected HttpRequestContract.ResultCallback<T> callback;

	/**
	 * Last failure: either the OkGo response exception, or the cause of an exception thrown while
	 * building a request, which can be null.
	 */
	private Throwable exception;
	protected Object responseBody;

	private File file;

	/**
	 * Used by executeFileUpload; fileFieldName is shared with the single-file upload, so whichever
	 * setter ran last decides it.
	 */
	private List<File> fileList;
	private String fileFieldName;

	private ResultErrorEntity errorEntity;

	/**
	 * Null until setTimeout runs, and used only by executePost, which otherwise takes OkGo's
	 * shared client.
	 */
	private OkHttpClient client;

	public BaseHttpRequest() {
	}

	/**
	 * 处理请求状态：0 开始，1 成功，2 失败，3 返回已记录的错误信息
	 */
	public abstract void handleState(int state);

	/**
	 * 供子类重写，默认不做处理
	 *
	 * @param userAgent
	 */
	protected void onUserAgentReady(String userAgent) {
	}

	public void onStatus(int bussnessStatus) {
	}

	/**
	 * 创建参数map
	 *
	 * @return
	 * @throws IOException
	 */
	protected abstract Map<String, String> getParams() throws IOException;

	/**
	 * 复制一份请求参数
	 *
	 * @return 返回参数集合
	 */
	protected Map<String, String> copyParams() {
		// Copies into a new map, so OkGo gets a map separate from the subclass's own. An
		// IOException from getParams yields an empty map; a null map throws NullPointerException
		// in the loop, which reaches the caller's handler.
		Map<String, String> params = new HashMap<String, String>();
		try {
			Map<String, String> map = getParams();
			for (String str : map.keySet()) {
				params.put(str, map.get(str));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * 异步Post (仅携带请求头)
	 *
	 * @param url 接口路径
	 */
	public void postPath(final String url) {
		try {
			// The url argument shadows the field: it is a relative path appended to
			// AppConfig.currentRealm, and only the token headers are sent, with no body
			// parameters.
			OkGo.<String>post(AppConfig.currentRealm + url)  // 请求方式和请求url
					.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
					.headers(buildHeaders())
					.execute(new StringCallback() {

						@Override
						public void onSuccess(Response<String> stringResponse) {
							// Stored before handleState(1), which reads it through
							// getResponseBody; the other callbacks follow the same
							// store-then-notify order.
							responseBody = stringResponse.body();//响应内容（字符串）
							handleState(1);
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {
							super.onStart(request);
							handleState(0);
						}

						@Override
						public void onError(Response<String> stringResponse) {
							// Must be set before handleState(2), which reads it through
							// getException.
							exception = stringResponse.getException();
							handleState(2);

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// Only the cause is kept, which is null for an exception without one. An IOException
			// with a callback set goes straight to callback.onError as a -102 network error and
			// skips handleState; anything else becomes state 2.
			exception = e.getCause();
			if (e instanceof IOException) {
				if (callback != null) {
					callback.onError(buildNetworkError(e));
					return;
				}
			}

			handleState(2);

		}
	}

	/**
	 * 异步Get
	 *
	 */
	public void executeGet() {
		// Uses url unchanged, with no realm prefix, headers or parameters, and has no try block,
		// so an exception while building the request reaches the caller rather than becoming state
		// 2.
		OkGo.<String>get(url)  // 请求方式和请求url
				.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
				.execute(new StringCallback() {

					@Override
					public void onSuccess(Response<String> stringResponse) {
						responseBody = stringResponse.body();//响应内容（字符串）
						handleState(1);
					}

					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						handleState(0);
					}

					@Override
					public void onError(Response<String> stringResponse) {
						exception = stringResponse.getException();
						handleState(2);

					}

				});
	}

	/**
	 * 异步Post (表单提交  )
	 *
	 */
	public void executePost() {
		try {
			// getParams must be ready before this call, since the parameters are copied here; the
			// client from setTimeout applies to this method only.
			Map<String, String> params = copyParams();
			OkGo.<String>post(url)  // 请求方式和请求url
					.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
					.client(client != null ? client : OkGo.getInstance().getOkHttpClient())
					.params(params, true)
					.execute(new StringCallback() {

						@Override
						public void onSuccess(Response<String> stringResponse) {
							responseBody = stringResponse.body();//响应内容（字符串）
							handleState(1);
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {
							super.onStart(request);
							handleState(0);
						}

						@Override
						public void onError(Response<String> stringResponse) {
							exception = stringResponse.getException();
							handleState(2);

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			exception = e.getCause();
			if (e instanceof IOException) {
				if (callback != null) {
					callback.onError(buildNetworkError(e));
					return;
				}
			}

			handleState(2);

		}
	}

	/**
	 * 异步单文件上传 (multipart)
	 *
	 */
	public void executeMultipart() {
		try {
			// Needs setFileParam first; isMultipart makes the body multipart alongside the form
			// fields. Any exception thrown here, IOException included, becomes state 2.
			Map<String, String> params = copyParams();
			OkGo.<String>post(url)  // 请求方式和请求url
					.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
					.params(params, true)
					.params(fileFieldName, file)
					.isMultipart(true)
					.execute(new StringCallback() {

						@Override
						public void onSuccess(Response<String> stringResponse) {
							responseBody = stringResponse.body();//响应内容（字符串）
							handleState(1);
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {
							super.onStart(request);
							handleState(0);
						}

						@Override
						public void onError(Response<String> stringResponse) {
							exception = stringResponse.getException();
							handleState(2);

						}

					});

		} catch (Exception e) {
			e.printStackTrace();
			exception = e.getCause();
			handleState(2);
		}
	}


	/**
	 * 异步多文件上传
	 *
	 */
	public void executeFileUpload() {
		try {
			// Needs setFileListParam first; every file in fileList goes under the one field name,
			// and thrown exceptions here also become state 2.
			Map<String, String> params = copyParams();
			OkGo.<String>post(url)  // 请求方式和请求url
					.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
					.params(params, true)
					.addFileParams(fileFieldName, fileList)   // 这里支持一个key传多个文件
					.execute(new StringCallback() {

						@Override
						public void onSuccess(Response<String> stringResponse) {
							responseBody = stringResponse.body();//响应内容（字符串）
							handleState(1);
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {
							super.onStart(request);
							handleState(0);
						}

						@Override
						public void onError(Response<String> stringResponse) {
							exception = stringResponse.getException();
							handleState(2);

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			exception = e.getCause();
			handleState(2);
		}
	}


	public Throwable getException() {
		return exception;
	}

	public T getResponseBody() {
		try {

			// With T erased, this cast checks nothing at run time, so no ClassCastException arises
			// here; a mismatched T fails where the caller uses the value. The shown handleState
			// methods only call toString on it.
			return (T) this.responseBody;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public ResultErrorEntity getErrorEntity(){
		return this.errorEntity;
	}

	public String getUrl() {
		return url;
	}

	public HttpHeaders buildHeaders() {
		// Bearer token from the current session plus a fixed clientchannel value; only postPath
		// and postJson attach these headers.
		HttpHeaders headers = new HttpHeaders();
		headers.put("Authorization", "Bearer " + UserSession.getAccessToken()); // 添加在Header中。
		headers.put("clientchannel", "3");

		return headers;
	}

	/**
	 * 异步Post JSON请求体
	 *
	 */
	public void postJson(JSONObject json) {
		try {
			// Sends the JSON text as a UTF-8 application/json body with the token headers. A null
			// json throws NullPointerException on toString, which is not an IOException and so
			// ends as state 2.
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
			OkGo.<String>post(url)  // 请求方式和请求url
					.tag(MainApplication.APP_CONTEXT)            // 请求的 tag, 主要用于取消对应的请求
					.headers(buildHeaders())
					.upRequestBody(body)
					.execute(new StringCallback() {

						@Override
						public void onSuccess(Response<String> stringResponse) {
							responseBody = stringResponse.body();//响应内容（字符串）
							handleState(1);
						}

						@Override
						public void onStart(Request<String, ? extends Request> request) {
							super.onStart(request);
							handleState(0);
						}

						@Override
						public void onError(Response<String> stringResponse) {
							exception = stringResponse.getException();
							handleState(2);

						}

					});

		} catch (Exception e) {
			e.printStackTrace();
			exception = e.getCause();
			if (e instanceof IOException) {
				if (callback != null) {
					callback.onError(buildNetworkError(e));
					return;
				}
			}
			handleState(2);
		}

	}

	/**
	 * 设置请求的URL
	 *
	 * @param curUrl
	 */
	public void setUrl(String curUrl) {
		this.url = curUrl;
	}

	/**
	 * 设置表单请求的超时时间
	 *
	 * @param timeout 毫秒
	 */
	public void setTimeout(int timeout) {
		// Derives a client from OkGo's shared one, keeping its other settings, with one value in
		// milliseconds for connect, read and write: setTimeout(15000) gives 15 seconds each. Call
		// it before executePost, its only user.
		this.client = OkGo.getInstance().getOkHttpClient().newBuilder()
				.connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.readTimeout(timeout, TimeUnit.MILLISECONDS)
				.writeTimeout(timeout, TimeUnit.MILLISECONDS)
				.build();
	}

	/**
	 * 设置单一文件参数
	 *
	 * @param fileName 服务器需要的字段名
	 * @param filePath 需要上传的路径
	 */
	public void setFileParam(String fileName, String filePath) {
		this.fileFieldName = fileName;
		this.file = new File(filePath);
	}

	/**
	 * Builds the -102 network error for the IOException catch paths and reports it under the API
	 * name parsed from the URL and parameters. It still returns the entity if getParams throws and
	 * the report is skipped.
	 */
	private ResultErrorEntity buildNetworkError(Throwable e) {
		ResultErrorEntity entity = new ResultErrorEntity();
		if (e != null) {
			if (e instanceof Exception) {
				entity.message = ErrorReporter.stackTraceToString(e.getCause());
			} else {
				entity.message = ErrorReporter.stackTraceToString(e);
			}
		}
		entity.code = "-102";
		entity.message = "";
		try {
			ErrorReporter.reportError(ErrorReporter.parseApiName(this.getUrl(), getParams()), entity);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return entity;
	}

	/**
	 * 设置多文件参数
	 *
	 * @param fileName 服务器需要的字段名
	 * @param files    需要上传的文件集合
	 */
	public void setFileListParam(String fileName, List<File> files) {
		this.fileFieldName = fileName;
		this.fileList = files;
	}

	/**
	 * 设置回调接口
	 */
	public void setCallback(HttpRequestContract.ResultCallback<T> callback) {
		this.callback = callback;
	}


	// 获取字段值，字段不存在时返回空字串
	public String getStringOrEmpty(JSONObject json, String name) {
		if (json.has(name)) {
			return json.optString(name);
		} else {
			return "";
		}
	}

	/**
	 * Code -103 marks a reply that is blank or has no code field; the entity is reported, and it
	 * is returned even when the report fails on IOException.
	 */
	public ResultErrorEntity buildCustomError(String message, String body) {
		ResultErrorEntity errorEntity = new ResultErrorEntity();
		errorEntity.message = body;
		errorEntity.code = "-103";
		errorEntity.message = message;
		try {
			ErrorReporter.reportError(ErrorReporter.parseApiName(this.getUrl(), getParams()), errorEntity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return errorEntity;
	}


	/**
	 * Code -101 marks a body that did not parse; handleState's catch passes the body text here.
	 */
	public ResultErrorEntity buildParseErrorWithMessage(Throwable e, String body) {
		ResultErrorEntity errorInfo = new ResultErrorEntity();
		if (e != null) {
			if (e instanceof Exception) {
				errorInfo.message = ErrorReporter.stackTraceToString(e.getCause());
			} else {
				errorInfo.message = ErrorReporter.stackTraceToString(e);
			}
		} else {
			errorInfo.message = body;
		}

		errorInfo.code = "-101";
		errorInfo.message = "";
		try {
			ErrorReporter.reportError(ErrorReporter.parseApiName(this.getUrl(), getParams()), errorInfo);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return errorInfo;
	}

	/**
	 * The same -101 parse error without a body, used when a subclass fails to read an entity.
	 */
	public ResultErrorEntity buildParseError(Throwable e) {
		ResultErrorEntity errorEntity = new ResultErrorEntity();
		if (e != null) {
			if (e instanceof Exception) {
				errorEntity.message = ErrorReporter.stackTraceToString(e.getCause());
			} else {
				errorEntity.message = ErrorReporter.stackTraceToString(e);
			}

		}
		errorEntity.code = "-101";
		errorEntity.message = "";
		try {
			ErrorReporter.reportError(ErrorReporter.parseApiName(this.getUrl(), getParams()), errorEntity);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return errorEntity;
	}

}

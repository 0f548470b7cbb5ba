/*
 * Declares the callback a request reports to: onStart, onSuccess with a parsed entity, onError
 * with a coded entity, and onFailure with failure text.
 */
package app.network.request;

import app.api.service.entity.BaseEntity;
import app.api.service.entity.ResultErrorEntity;

/**
 * 后端连接协议（服务端-客户端）
 * 
 */
public interface HttpRequestContract<T> {

	/**
	 * 客户端/服务器回调接口
	 * 
	 * 
	 */
	public interface ResultCallback<T> {

		// 开始网络请求
		void onStart();

		// 请求成功，并且解析成功
		void onSuccess(BaseEntity responseEntity);

		
		// 请求或解析出错，返回错误信息
		void onError(ResultErrorEntity errorInfo);

		void onFailure(String message);
	}
}

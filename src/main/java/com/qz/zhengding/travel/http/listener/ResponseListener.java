package com.qz.zhengding.travel.http.listener;

public interface ResponseListener<T> {
	/**
	 * 请求数据成功的回掉
	 * 
	 * @param data
	 */
	public void onResponse(T data);

	/**
	 * 请求数据失败的回掉
	 * @param htException 请求错误异常
	 */
	public void onError(Throwable htException);

	/**
	 * Called when the request ends. Unlike HttpResponseListener, it receives no result.
	 */
	public void onFinish();
}

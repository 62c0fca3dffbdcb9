package com.qz.zhengding.travel.http.listener;

import com.qz.zhengding.travel.http.model.HttpResponseResult;

/**
 * HTTP响应监听
 * 
 * 
 */
public interface HttpResponseListener<T> {
	/**
	 * 请求数据成功的回掉
	 * 
	 * @param data 数据实体
	 * @param result 请求响应结果
	 */
	public void onResponse(T data, HttpResponseResult result);

	/**
	 * 请求数据失败的回掉
	 * 
	 * @param result 请求响应结果
	 * @param htException 请求错误异常
	 */
	public void onError(HttpResponseResult result , Throwable htException);

	/**
	 * HTTP请求数据，结束时调用
	 * 
	 * @param result			请求响应结果
	 */
	public void onFinish(HttpResponseResult result);
}

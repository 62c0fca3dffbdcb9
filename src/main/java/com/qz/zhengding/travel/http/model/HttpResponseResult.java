/*
 * Plain holder for everything known about one HTTP call: response code and text, error messages,
 * parsed data, the raw Retrofit response, paging, URL, request parameters and any exception. It
 * has only public fields and no methods, so any code holding it can read or change them.
 */
package com.qz.zhengding.travel.http.model;

import com.qz.zhengding.travel.http.core.ResponseReturnCode;

import java.util.HashMap;

import retrofit2.Response;

/**
 * HTTP请求结果响应信息
 * 
 *
 * @param <T>
 */
public class HttpResponseResult<T> {
	/** 定义请求响应代码 */
	public String code = "";
	/**
	 * Starts at ResponseReturnCode.RETURN_CODE_NORMAL, so a result counts as normal until
	 * something overwrites it.
	 */
	public int returnCode = ResponseReturnCode.RETURN_CODE_NORMAL;
	/** 请求提示文本 */
	public String text = "";
	/**
	 * 前端错误消息
	 */
	public String foregroundErrorMessage = "";
	/**
	 * 后台错误消息
	 */
	public String backgroundErrorMessage = "";
	/**
	 * 请求响应返回数据
	 */
	public T data;
	/**
	 * 请求数据内容的数据量，默认为-1
	 */
	public int dataSize = -1;
	/** HTTPS请求响应结果数据模型 */
	public Response retrofitResponse = null;
	/**
	 * Starts null, unlike the string fields, which start empty.
	 */
	public ResponsePage page;

	/** 全路径URL */
	public String fullUrl = "";
	/**
	 * 请求参数数据
	 */
	public HashMap<String, String> requestParam = new HashMap<String, String>();

	/**
	 * HTTPS请求发生异常
	 */
	public Exception error;
}

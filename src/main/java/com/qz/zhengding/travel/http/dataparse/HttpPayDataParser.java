/*
 * Parses payment responses that carry no usable status code. parseData marks every body as
 * CODE_RESPONSE_OK and goes straight to parseCoreData, which converts "data" into a list or an
 * object of subClass. The class never raises a server-error exception itself; the only failures
 * come from JSON parsing or conversion. Its own subClass field hides the parent's.
 */
package com.qz.zhengding.travel.http.dataparse;

import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpPayDataParser<Data> extends
        HttpDataParser<Data> {

	/**
	 * Hides HttpDataParser.subClass; the constructors and setSubClass here write only this field.
	 */
	protected Class<?> subClass = null;

	public HttpPayDataParser() {
	}

	public HttpPayDataParser(Class<?> subClass) {
		this.subClass = subClass;
	}

	public Class<?> getSubClass() {
		return subClass;
	}

	public HttpPayDataParser setSubClass(Class<?> subClass) {
		this.subClass = subClass;
		return this;
	}

	/**
	 * 解析json数据，更新到返回类中
	 * 
	 * @param text
	 *            json字符串
	 * @param responseResult
	 *            存放解析结果类
	 * @throws Exception
	 *             返回服务器错误的异常
	 */
	@Override
	public void parseData(String text, HttpResponseResult<Data> responseResult)
			throws Exception {
		JSONObject dataJsonObject = new JSONObject(text);
		// The code is forced to OK whatever the body says, so callers cannot detect a
		// server-reported failure through code.
		responseResult.code = HttpClientTask.CODE_RESPONSE_OK;
		responseResult.text = text;

		// There is no error branch, so foregroundErrorMessage and backgroundErrorMessage are never
		// set by this parser.
		parseCoreData(dataJsonObject, responseResult);
	}

	/**
	 * 解析核心数据逻辑
	 * 
	 * @param resultJsonObject
	 *            一般由data开头的数据信息
	 * @param responseResult
	 *            存放解析结果类
	 * @throws Exception
	 *             返回服务器错误的异常
	 */
	@Override
	public void parseCoreData(JSONObject resultJsonObject, HttpResponseResult<Data> responseResult)
			throws Exception {
		// With "data" missing or subClass null, data and dataSize keep their earlier values.
		if (resultJsonObject.has(DATA_RESULT_KEY) && null != subClass) {
			if (resultJsonObject.get(DATA_RESULT_KEY) instanceof JSONArray) {
				String dataResultValue = resultJsonObject.getString(DATA_RESULT_KEY);
				@SuppressWarnings("unchecked")
				List<Data> list = (List<Data>) JsonUtils.jsonToList(
						dataResultValue, subClass);
				if (null != list) {
					responseResult.dataSize = list.size();
				}
				responseResult.data = (Data) list;
			} else if (resultJsonObject.get(DATA_RESULT_KEY) instanceof JSONObject) {
				String dataResultValue = resultJsonObject.getString(DATA_RESULT_KEY);
				responseResult.data = (Data) JsonUtils.fromJson(
						dataResultValue, subClass);
			}
		}
	}
}

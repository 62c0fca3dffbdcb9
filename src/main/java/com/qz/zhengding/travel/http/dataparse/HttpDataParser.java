/*
 * Turns a JSON response body into an HttpResponseResult. parseData reads the "code" field and
 * keeps the raw text. When the code equals HttpClientTask.CODE_RESPONSE_OK, it hands the whole
 * object to parseCoreData, which converts the "data" value into a list or a single object of
 * subClass through JsonUtils. Any other code makes it pick an error message from several possible
 * keys, store it in both error fields and throw. Subclasses override both methods to read other
 * response layouts, and some of them declare their own subClass field.
 */
package com.qz.zhengding.travel.http.dataparse;

import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDataParser<Data> {
    protected String pageKey = "page";

    /**
     * Target class for JsonUtils: the element type when "data" is an array, and the object type
     * when it is an object; while null, parseCoreData leaves data untouched.
     */
    protected Class<?> subClass = null;

    public HttpDataParser() {
    }

    public HttpDataParser(Class<?> subClass) {
        this.subClass = subClass;
    }

    public Class<?> getSubClass() {
        return subClass;
    }

    /**
     * Returns this, as a raw type, so the call can be chained after the constructor.
     */
    public HttpDataParser setSubClass(Class<?> subClass) {
        this.subClass = subClass;
        return this;
    }

    protected static final String DATA_CODE_KEY = "code";
    protected static final String DATA_ERROR_KEY = "msg";

    protected static final String DATA_RESULT_KEY = "data";

    /**
     * 解析json数据，更新到返回类中
     *
     * @param text           json字符串
     * @param responseResult 存放解析结果类
     * @throws Exception 返回服务器错误的异常
     */
    public void parseData(String text, HttpResponseResult<Data> responseResult)
            throws Exception {
        // Text that is not a JSON object makes this constructor throw, so that exception reaches
        // the caller before any field is set.
        JSONObject dataJsonObject = new JSONObject(text);
        // optString yields "" when "code" is missing, so code is never null here and a missing
        // code takes the error branch.
        responseResult.code = dataJsonObject.optString(DATA_CODE_KEY);
        // The raw text is stored before branching, so it is kept even when an exception follows.
        responseResult.text = text;

        if (responseResult.code.equals(HttpClientTask.CODE_RESPONSE_OK)) {// 处理正常数据过程

            parseCoreData(dataJsonObject, responseResult);
        } else {// 错误数据处理逻辑
            // 如果dataJsonObject包含message这个key,就取出来作为前台显示的错误信息
            String error;
            // A top-level "message" wins over anything inside "data".
            if (dataJsonObject.has("message")) {
                error = dataJsonObject.optString("message");
            } else {
                // When "data" is absent, optString gives "", which becomes the error message; e.g.
                // {"code":"500","data":"timeout"} yields "timeout".
                String result = dataJsonObject.optString(DATA_RESULT_KEY);
                // Only an object-shaped "data" is searched, in the order info, message, msg,
                // errorMsg, before falling back to "Server error".
                if (result.startsWith("{")) {
                    JSONObject resultJsonObject = dataJsonObject.optJSONObject(DATA_RESULT_KEY);
                    if (resultJsonObject != null && resultJsonObject.has("info")) {
                        error = resultJsonObject.optString("info");
                    } else if (resultJsonObject != null && resultJsonObject.has("message")) {
                        error = resultJsonObject.optString("message");
                    } else if (resultJsonObject != null && resultJsonObject.has(DATA_ERROR_KEY)) {
                        error = resultJsonObject.optString(DATA_ERROR_KEY);
                    } else if (resultJsonObject != null && resultJsonObject.has("errorMsg")) {
                        error = resultJsonObject.optString("errorMsg");
                    } else {
                        error = "Server error";
                    }
                } else {
                    error = result;
                }
            }

            // Both messages get the same text, and the thrown exception carries it, so callers
            // learn of the failure only by catching it.
            responseResult.foregroundErrorMessage = error;
            responseResult.backgroundErrorMessage = error;
            throw new Exception(responseResult.foregroundErrorMessage);
        }
    }

    /**
     * 解析核心数据逻辑
     *
     * @param resultJsonObject 一般由data开头的数据信息
     * @param responseResult   存放解析结果类
     * @throws Exception 返回服务器错误的异常
     */
    public void parseCoreData(JSONObject resultJsonObject, HttpResponseResult<Data> responseResult)
            throws Exception {
        // Both checks must pass; otherwise data and dataSize keep whatever they held before.
        if (resultJsonObject.has(DATA_RESULT_KEY) && null != subClass) {
            if (resultJsonObject.get(DATA_RESULT_KEY) instanceof JSONArray) {
                // The array's JSON text is what JsonUtils.jsonToList parses, with subClass as the
                // element type.
                String dataResultValue = resultJsonObject.getString(DATA_RESULT_KEY);
                @SuppressWarnings("unchecked")
                List<Data> list = (List<Data>) JsonUtils.jsonToList(
                        dataResultValue, subClass);
                // dataSize is only set for a non-null list, but data is assigned either way, so it
                // can become null.
                if (list != null) {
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

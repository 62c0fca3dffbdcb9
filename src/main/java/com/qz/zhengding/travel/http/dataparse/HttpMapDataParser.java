/*
 * Parses responses that carry their payload under "results" rather than "code"/"data". Success is
 * decided only by whether the "results" key is present. When it is, code is set to a fixed "00"
 * and parseCoreData converts "results" into a list or an object of subClass. Without it, the
 * parser stores "no data" as both error messages and throws.
 */
package com.qz.zhengding.travel.http.dataparse;

import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMapDataParser<Data> extends
        HttpDataParser<Data> {
    /**
     * Hides the parent's field; the constructors and setSubClass here set only this one, and
     * parseCoreData reads it.
     */
    protected Class<?> subClass = null;

    public HttpMapDataParser() {
    }

    public HttpMapDataParser(Class<?> subClass) {
        this.subClass = subClass;
    }

    public Class<?> getSubClass() {
        return subClass;
    }

    public HttpMapDataParser setSubClass(Class<?> subClass) {
        this.subClass = subClass;
        return this;
    }

    /**
     * 解析json数据，更新到返回类中
     *
     * @param text           json字符串
     * @param responseResult 存放解析结果类
     * @throws Exception 返回服务器错误的异常
     */
    @Override
    public void parseData(String text, HttpResponseResult<Data> responseResult)
            throws Exception {
        JSONObject dataJsonObject = new JSONObject(text);
        responseResult.text = text;
        if (dataJsonObject.has("results")) {
            // The body has no code field that is read here, so the fixed "00" is stored instead.
            responseResult.code = "00";
            parseCoreData(dataJsonObject, responseResult);
        } else {
            String error = "no data";
            responseResult.foregroundErrorMessage = error;
            responseResult.backgroundErrorMessage = error;
            throw new Exception(responseResult.foregroundErrorMessage);
        }
    }

    /**
     * 解析核心数据逻辑
     *
     * @param resultJsonObject 一般由results开头的数据信息
     * @param responseResult   存放解析结果类
     * @throws Exception 返回服务器错误的异常
     */
    @Override
    public void parseCoreData(JSONObject resultJsonObject, HttpResponseResult<Data> responseResult)
            throws Exception {
        // get("results") throws when the key is missing, so this method relies on parseData having
        // checked it first; subClass is passed on even if null, and dataSize is never updated
        // here.
        if (resultJsonObject.get("results") instanceof JSONArray) {
            String dataResultValue = resultJsonObject.getString("results");
            @SuppressWarnings("unchecked")
            List<Data> list = (List<Data>) JsonUtils.jsonToList(
                    dataResultValue, subClass);
            responseResult.data = (Data) list;
        } else if (resultJsonObject.get("results") instanceof JSONObject) {
            String dataResultValue = resultJsonObject.getString("results");
            responseResult.data = (Data) JsonUtils.fromJson(
                    dataResultValue, subClass);
        }
    }
}

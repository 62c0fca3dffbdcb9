/*
 * Same flow as HttpDataParser, with two differences. A not-logged-in code
 * (HttpClientTask.CODE_RESPONSE_UNLOGIN) is parsed like a success instead of throwing. For other
 * codes, the error message comes only from a top-level "msg" and otherwise is the whole response
 * text. The class declares its own subClass field, which its constructors, accessors and
 * parseCoreData all use.
 */
package com.qz.zhengding.travel.http.dataparse;

import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDefaultDataParser<Data> extends
        HttpDataParser<Data> {

    /**
     * This field hides HttpDataParser.subClass; the constructors here do not call super(subClass),
     * so the inherited field stays null and only this one is set.
     */
    protected Class<?> subClass = null;

    public HttpDefaultDataParser() {
    }

    public HttpDefaultDataParser(Class<?> subClass) {
        this.subClass = subClass;
    }

    public Class<?> getSubClass() {
        return subClass;
    }

    public HttpDefaultDataParser setSubClass(Class<?> subClass) {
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
        responseResult.code = dataJsonObject.optString(DATA_CODE_KEY);
        responseResult.text = text;

        if (responseResult.code.equals(HttpClientTask.CODE_RESPONSE_OK)) {// 处理正常数据过程
            parseCoreData(dataJsonObject, responseResult);
        } else if (responseResult.code.equals(HttpClientTask.CODE_RESPONSE_UNLOGIN)) {// 未登录时同样解析数据
            parseCoreData(dataJsonObject, responseResult);
        } else {
            // 如果dataJsonObject包含msg这个key,就取出来作为前台显示的错误信息
            String error = text;
            if (dataJsonObject.has(DATA_ERROR_KEY)) {
                error = dataJsonObject.optString(DATA_ERROR_KEY);
            }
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
    @Override
    public void parseCoreData(JSONObject resultJsonObject, HttpResponseResult<Data> responseResult)
            throws Exception {
        // Reads this class's own subClass; with it null, nothing is parsed and data keeps its
        // prior value.
        if (resultJsonObject.has(DATA_RESULT_KEY) && null != subClass) {
            if (resultJsonObject.get(DATA_RESULT_KEY) instanceof JSONArray) {
                String dataResultValue = resultJsonObject.getString(DATA_RESULT_KEY);
                @SuppressWarnings("unchecked")
                List<Data> list = (List<Data>) JsonUtils.jsonToList(
                        dataResultValue, subClass);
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

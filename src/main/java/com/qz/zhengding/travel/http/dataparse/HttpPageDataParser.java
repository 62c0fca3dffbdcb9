/*
 * Parses paged responses: on an OK or not-logged-in code, the "data" object holds the paging
 * numbers and the item list under "list". parseCoreData builds a ResponsePage from pageNumber,
 * totalPage and total, stores it, then converts "list" into a list or an object of subClass, using
 * an empty list when "list" is missing or subClass is null. Other codes take the same error lookup
 * as HttpDataParser, minus the "msg" and "errorMsg" keys. The inherited subClass field is used
 * through the super constructors.
 */
package com.qz.zhengding.travel.http.dataparse;

import android.text.TextUtils;

import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.model.ResponsePage;
import com.qz.zhengding.travel.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpPageDataParser<Data> extends
        HttpDataParser<Data> {
    /**
     * These key names are instance fields, not constants, so a subclass can reassign them before
     * parsing.
     */
    protected String DATA_TOTAL_PAGE_KEY = "totalPage";
    protected String DATA_PAGE_INDEX_KEY = "pageNumber";
    protected String DATA_TOTAL_SIZE_KEY = "total";

    protected String DATA_PAGE_DATA_KEY = "list";

    public HttpPageDataParser() {
        super();
    }

    public HttpPageDataParser(Class<?> subClass) {
        super(subClass);
    }

    @Override
    public HttpPageDataParser setSubClass(Class<?> subClass) {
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

        if (responseResult.code.equals(HttpClientTask.CODE_RESPONSE_OK)) {
            parseCoreData(dataJsonObject, responseResult);
        } else if (responseResult.code.equals(HttpClientTask.CODE_RESPONSE_UNLOGIN)) {// 未登录时同样解析数据
            // A not-logged-in response still fills page and data and does not throw.
            parseCoreData(dataJsonObject, responseResult);
        } else {
            // 如果dataJsonObject包含message这个key,就取出来作为前台显示的错误信息
            String error;
            if (dataJsonObject.has("message")) {
                error = dataJsonObject.optString("message");
            } else {
                String result = dataJsonObject.optString(DATA_RESULT_KEY);
                // An object-shaped "data" is searched only for "info" and then "message", before
                // "Server error".
                if (result.startsWith("{")) {
                    JSONObject resultJsonObject = dataJsonObject.optJSONObject(DATA_RESULT_KEY);
                    if (resultJsonObject != null && resultJsonObject.has("info")) {
                        error = resultJsonObject.optString("info");
                    } else if (resultJsonObject != null && resultJsonObject.has("message")) {
                        error = resultJsonObject.optString("message");
                    } else {
                        error = "Server error";
                    }
                } else {
                    error = result;
                }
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
        // Without a "data" key, neither page nor data is touched.
        if (resultJsonObject.has(DATA_RESULT_KEY)) {
            // The paging reads below expect "data" to be a JSON object.
            JSONObject pageJsonObject = resultJsonObject
                    .optJSONObject(DATA_RESULT_KEY);
            // optInt gives 0 for missing fields; e.g. {"pageNumber":2,"totalPage":5,"total":48}
            // gives page index 2, 5 pages and 48 items.
            int pageIndex = pageJsonObject.optInt(DATA_PAGE_INDEX_KEY);
            int totalPage = pageJsonObject.optInt(DATA_TOTAL_PAGE_KEY);
            ResponsePage page = new ResponsePage();
            page.setPageIndex(pageIndex);
            page.setTotalPage(totalPage);
            page.setTotalSize(pageJsonObject.optInt(DATA_TOTAL_SIZE_KEY));

            // The page is stored before the list is converted, so it stays set even if that
            // conversion throws.
            responseResult.page = page;
            if (pageJsonObject.has(DATA_PAGE_DATA_KEY) && null != subClass) {
                if (pageJsonObject.get(DATA_PAGE_DATA_KEY) instanceof JSONArray) {
                    String dataResultValue = pageJsonObject.getString(DATA_PAGE_DATA_KEY);
                    // Guards against empty text by parsing an empty array instead.
                    if (TextUtils.isEmpty(dataResultValue)) {
                        dataResultValue = "[]";
                    }
                    @SuppressWarnings("unchecked")
                    List<Data> list = (List<Data>) JsonUtils.jsonToList(
                            dataResultValue, subClass);
                    if (list != null) {
                        responseResult.dataSize = list.size();
                    }
                    responseResult.data = (Data) list;
                } else if (pageJsonObject.get(DATA_PAGE_DATA_KEY) instanceof JSONObject) {
                    String dataResultValue = pageJsonObject.getString(DATA_PAGE_DATA_KEY);
                    responseResult.data = (Data) JsonUtils.fromJson(
                            dataResultValue, subClass);
                }
            } else {
                // A missing "list" or a null subClass still yields an empty list, so dataSize
                // becomes 0 rather than keeping an old value.
                @SuppressWarnings("unchecked")
                List<Data> list = (List<Data>) JsonUtils.jsonToList(
                        "[]", subClass);
                if (list != null) {
                    responseResult.dataSize = list.size();
                }
                responseResult.data = (Data) list;
            }
        }
    }
}

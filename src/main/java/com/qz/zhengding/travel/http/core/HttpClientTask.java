/*
 * Runs one HTTP request through the Retrofit client and delivers a parsed result to a listener.
 * Callers set it up with chained setters, then call execute. execute builds either a GET with an
 * encoded query or a form POST, keeps the Call for cancel, and enqueues this object as the
 * callback. onResponse parses the body on an IO thread into an HttpResponseResult, then on the
 * main thread calls onResponse or onError, followed by onFinish. onFailure reports transport
 * errors. The parameter map is shared by URL building, the request itself and the result.
 */
package com.qz.zhengding.travel.http.core;

import android.content.Context;
import android.net.Uri;

import com.qz.zhengding.travel.http.ApiClient;
import com.qz.zhengding.travel.http.dataparse.HttpDataParser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.log.MyLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpClientTask<T> implements Callback<String> {
    public static final String RESPONSE_RESULT = "result";
    public static final String RESPONSE_RETURN_CODE = "returnCode";
    public static final String RESPONSE_CODE = "code";
    /**
     * Only code "0" with no error counts as success. The other codes are set here as follows: "1"
     * when parsing throws, "02" for a non-2xx HTTP status, and "03" for a transport failure.
     */
    public static final String CODE_RESPONSE_OK = "0";
    public static final String CODE_RESPONSE_UNKNOW_FAILURE = "03";
    public static final String CODE_RESPONSE_FAILURE = "02";
    public static final String CODE_RESPONSE_SERVER_ERROR = "1";
    public static final String CODE_RESPONSE_UNLOGIN = "1001";
    static final String TAG_LOG = "HttpClientTask";
    protected Context context;
    protected String serverPath;
    /**
     * Defaults to POST. execute builds a call only for GET or POST, so the other enum values send
     * nothing.
     */
    protected HttpMethods requestMethod = HttpMethods.POST;
    protected String requestRootUrl = "";
    protected HttpResponseListener<T> httpListener;
    protected HashMap<String, String> requestParam;
    protected boolean isNeedToReadCache = false;

    /**
     * A default parser is created for each task, and setHttpDataParser replaces it.
     */
    protected HttpDataParser<T> httpDataParser = new HttpDataParser<T>();
    /**
     * Holds the call built by execute so cancel can reach it. It is null until execute creates
     * one.
     */
    protected Call<String> call = null;

    public HttpClientTask(Context context, String rootUrl, String serverPath) {
        this(context, rootUrl, serverPath, null);
    }

    public HttpClientTask(Context context, String rootUrl, String serverPath,
                          HashMap<String, String> requestParam) {
        this.context = context;
        this.serverPath = serverPath;
        this.requestRootUrl = rootUrl;
        this.requestParam = requestParam;
    }

    public HashMap<String, String> getRequestParam() {
        return requestParam;
    }

    public HttpClientTask<T> setRequestParam(HashMap<String, String> requestParam) {
        this.requestParam = requestParam;
        return this;
    }

    public HttpClientTask<T> setHttpListener(HttpResponseListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public HttpResponseListener<T> getHttpListener() {
        return httpListener;
    }

    public HttpClientTask<T> setRequestMethod(HttpMethods requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public HttpClientTask<T> setHttpDataParser(HttpDataParser<T> httpDataParser) {
        this.httpDataParser = httpDataParser;
        return this;
    }

    /**
     * Does nothing before execute. A cancelled Retrofit call reports through onFailure rather than
     * onResponse.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public void execute() {
        // The logged URL always includes the params as a query string, even for POST.
        String fullUrl = getRequestUrl();
        MyLog.i(TAG_LOG, "postRequest url >>> " + requestMethod.toString() + ":" + fullUrl);
        switch (requestMethod) {
            case GET: {
                // A fresh service is built for each request against the configured root.
                ApiClient.CustomApiInterface clientApi = ApiClient.getCustomApiClient(requestRootUrl);
                // Parameter values are percent-encoded into the query string.
                call = clientApi.customGetMethod(serverPath + getParamString(requestParam));
                break;
            }
            case POST: {
                ApiClient.CustomApiInterface clientApi = ApiClient.getCustomApiClient(requestRootUrl);
                // The form POST sends the map as body fields. A null map is passed on as-is to
                // Retrofit.
                call = clientApi.customPostMethod(serverPath, requestParam);
                break;
            }
            default:
                break;
        }
        // The result arrives later and asynchronously in onResponse or onFailure.
        if (call != null)
            call.enqueue(this);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> retrofitResponse) {
        // Without a listener, the response is dropped without being parsed.
        if (httpListener != null)


            Observable.just(retrofitResponse)
                    .map(new Function<Response<String>, HttpResponseResult<T>>() {
                        @Override
                        public HttpResponseResult<T> apply(Response<String> stringResponse) throws Exception {
                            HttpResponseResult<T> returnData = new HttpResponseResult<>();

                            // isSuccessful covers HTTP statuses 200 to 299. Only those bodies are
                            // parsed.
                            if (retrofitResponse.isSuccessful()) {
                                try {
                                    String responseString = retrofitResponse.body();
                                    // A body that is not a JSON object throws here and ends in the
                                    // catch with code "1".
                                    JSONObject jObject = new JSONObject(responseString);
                                    // optString gives "" when "code" is absent, which fails the
                                    // "0" check and routes the result to onError.
                                    returnData.code = jObject.optString(RESPONSE_CODE);
                                    // optInt gives 0 when returnCode is missing or not numeric.
                                    returnData.returnCode = jObject.optInt(RESPONSE_RETURN_CODE);
                                    returnData.retrofitResponse = retrofitResponse;


                                    returnData.requestParam = requestParam;
                                    // For POST, fullUrl still shows the params as a query, so it
                                    // matches the logged URL rather than the sent request.
                                    returnData.fullUrl = getRequestUrl();
                                    // The parser fills data; if it throws, the catch below sets code "1"
                                    // and error, which sends the result to onError.
                                    httpDataParser.parseData(retrofitResponse.body(), returnData);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    returnData.code = CODE_RESPONSE_SERVER_ERROR;
                                    returnData.error = e;
                                }
                            } else {
                                // For a non-2xx status, the foreground message is the status code
                                // joined directly to the message. For example, 404 and "Not Found"
                                // give "404Not Found".
                                returnData.code = CODE_RESPONSE_FAILURE;
                                handleError(returnData, retrofitResponse.code() + retrofitResponse.message(), retrofitResponse.message());
                                // error is set so the subscriber below routes this result to
                                // onError.
                                returnData.error = new Exception(retrofitResponse.message());
                            }
                            return returnData;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HttpResponseResult<T>>() {
                        @Override
                        public void accept(HttpResponseResult<T> returnData) throws Exception {
                            //回调
                            if (returnData.code.equals(CODE_RESPONSE_OK)
                                    && returnData.error == null) {
                                httpListener.onResponse(returnData.data, returnData);
                            } else {
                                httpListener.onError(returnData, returnData.error);
                            }
                            String fullUrl = getRequestUrl();
                            MyLog.i(TAG_LOG, "response >>> " + fullUrl + returnData.text);
                            MyLog.i(TAG_LOG, returnData.text);
                            // onFinish follows either branch, so listeners can end loading state
                            // in one place.
                            httpListener.onFinish(returnData);
                        }
                    });

    }

    /**
     * Unlike onResponse, this path calls the listener directly on the thread Retrofit delivers
     * callbacks on, without the IO/main scheduling above. The throwable goes to onError, but
     * returnData.error stays unset.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {

        if (httpListener != null) {
            HttpResponseResult<T> returnData = new HttpResponseResult<>();
            returnData.code = CODE_RESPONSE_UNKNOW_FAILURE;
            handleError(returnData, t.getMessage(), t.getMessage());
            httpListener.onError(returnData, t);
            httpListener.onFinish(returnData);
        }
    }

    /**
     * A null foreground message becomes "". The background message is the foreground message, a
     * newline, then the detail. Example: "404Not Found" and "Not Found" give "404Not Found\nNot
     * Found". It also records the full URL.
     */
    protected void handleError(HttpResponseResult<T> returnData, String foregroundErrorMessage, String detailMessage) {
        returnData.foregroundErrorMessage = foregroundErrorMessage;
        returnData.fullUrl = getRequestUrl();
        if (returnData.foregroundErrorMessage == null) {
            returnData.foregroundErrorMessage = "";
        }

        StringBuffer error = new StringBuffer();
        error.append(returnData.foregroundErrorMessage);
        error.append("\n");
        error.append(detailMessage);
        returnData.backgroundErrorMessage = error.toString();
        if (returnData.returnCode == ResponseReturnCode.RETURN_CODE_OUTDATE) {

        }
    }

    /**
     * Used for logging and for the result URL. It appends the params as a query whatever the
     * request method.
     */
    protected String getRequestUrl() {
        return requestRootUrl + serverPath + getParamString(requestParam);
    }

    /**
     * Returns "" for null or empty params. It starts with '&' if root plus path already holds '?',
     * else with '?'. The trailing '&' is dropped. Example: path "a?x=1" with {k=v} gives "&k=v".
     * Order follows HashMap iteration. Values are percent-encoded, and a null value is written as
     * "null".
     */
    protected String getParamString(HashMap<String, String> requestParam) {
        String result = "";
        String url = requestRootUrl + serverPath;
        StringBuilder sbfUrl = new StringBuilder();
        if (requestParam != null && requestParam.size() > 0) {

            if (url.contains("?")) {
                sbfUrl.append("&");
            } else {
                sbfUrl.append("?");
            }
            // Keys are written unencoded. Only values pass through Uri.encode.
            for (String keyValue : requestParam.keySet()) {
                sbfUrl.append(String.format("%s=%s",
                        keyValue, Uri.encode(requestParam.get(keyValue))));
                sbfUrl.append("&");
            }
            // Removes the final '&' added by the last loop pass.
            result = sbfUrl.substring(0, sbfUrl.toString().length() - 1);

        }
        return result;
    }
}

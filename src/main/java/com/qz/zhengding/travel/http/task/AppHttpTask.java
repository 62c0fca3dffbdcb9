/*
 * Static entry points for the app's backend calls. Each method fills a string-to-string parameter
 * map and builds an HttpClientTask against URLs.ROOT_URL with an endpoint path. It then attaches a
 * parser typed to the expected payload plus the caller's listener, and calls execute. The listener
 * is a raw HttpResponseListener, so its data type is not checked against the parser's type at
 * compile time. Nothing is kept between calls: each request gets its own map and task.
 */
package com.qz.zhengding.travel.http.task;

import android.content.Context;

import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.BannerBean;
import com.qz.zhengding.travel.bean.IndexBean;
import com.qz.zhengding.travel.bean.RouteBean;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.http.core.HttpClientTask;
import com.qz.zhengding.travel.http.dataparse.HttpDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpDefaultDataParser;
import com.qz.zhengding.travel.http.dataparse.HttpPayDataParser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;

import java.util.HashMap;

public class AppHttpTask {

    /**
     * @param context
     * @param cellphone
     *            账户名（例如用户的电话号码）
     * @param password
     *            密码
     * @param listener
     */
    public static void login(Context context, String cellphone, String password,
                             HttpResponseListener listener) {

        // Keys are sent exactly as written, phone and passWord with that casing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", cellphone);
        params.put("passWord", password);
        // The setters return the task, so parser and listener are chained onto the constructor
        // before execute is called.
        HttpClientTask<String> httpTask = new HttpClientTask<String>(context, URLs.ROOT_URL,
                "zd/wx/user/appLogin", params)
                .setHttpDataParser(new HttpDefaultDataParser<String>())
                .setHttpListener(listener);
        httpTask.execute();
    }


    /**
     * The price arrives as a string and is not formatted here. The path carries its own query
     * string next to the map parameters, and HttpPayDataParser replaces the default parser.
     */
    public static void gotoPay(Context context, String orderName, String orderNo, String totalPrice, HttpResponseListener listener) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_name", orderName);
        params.put("order_no", orderNo);
        params.put("total_sale_price", totalPrice);
        HttpClientTask<String> httpTask = new HttpClientTask<String>(context, URLs.ROOT_URL,
                "zd/wx/pay/appPay?zdt=1", params)
                .setHttpDataParser(new HttpPayDataParser<String>())
                .setHttpListener(listener);
        httpTask.execute();
    }

    /**
     * The token is the only parameter, parsed like login with the no-argument default parser on a
     * String-typed task.
     */
    public static void verifyToken(Context context, String token, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        HttpClientTask<String> httpTask = new HttpClientTask<String>(context, URLs.ROOT_URL,
                "zd/wx/user/verifyToken", params)
                .setHttpDataParser(new HttpDefaultDataParser<String>())
                .setHttpListener(listener);
        httpTask.execute();
    }

    /**
     * The map stays empty, so the request carries no parameters of its own; the parser gets
     * UserBean.class as its target type.
     */
    public static void getUserInfo(Context context, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClientTask<UserBean> httpTask = new HttpClientTask<UserBean>(context, URLs.ROOT_URL,
                "zd/wx/user/findUserInfo", params)
                .setHttpDataParser(new HttpDefaultDataParser<UserBean>(UserBean.class))
                .setHttpListener(listener);
        httpTask.execute();
    }

    /**
     * Uses HttpDataParser rather than HttpDefaultDataParser, with RouteBean.class as the target
     * type.
     */
    public static void getRoute(Context context, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClientTask<RouteBean> httpTask = new HttpClientTask<RouteBean>(context, URLs.ROOT_URL,
                "zd/wx/route/findUserRouteList", params)
                .setHttpDataParser(new HttpDataParser<RouteBean>(RouteBean.class))
                .setHttpListener(listener);
        httpTask.execute();
    }

    /**
     * Requests zd/wx/home/findList and parses the reply as IndexBean through HttpDataParser.
     */
    public static void getBanner(Context context, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClientTask<IndexBean> httpTask = new HttpClientTask<IndexBean>(context, URLs.ROOT_URL,
                "zd/wx/home/findList", params)
                .setHttpDataParser(new HttpDataParser<IndexBean>(IndexBean.class))
                .setHttpListener(listener);
        httpTask.execute();
    }

    /**
     * Requests zd/wx/article/findByTypeId with an empty map and parses the reply as BannerBean
     * through the default parser.
     */
    public static void getNews(Context context, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClientTask<BannerBean> httpTask = new HttpClientTask<BannerBean>(context, URLs.ROOT_URL,
                "zd/wx/article/findByTypeId", params)
                .setHttpDataParser(new HttpDefaultDataParser<BannerBean>(BannerBean.class))
                .setHttpListener(listener);
        httpTask.execute();
    }

    public static void routeDelete(Context context, int id, HttpResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation gives the decimal form, for example 42 becomes "42" and -1 becomes
        // "-1".
        params.put("id", "" + id);
        HttpClientTask<String> httpTask = new HttpClientTask<String>(context, URLs.ROOT_URL,
                "zd/wx/route/delRoute", params)
                .setHttpDataParser(new HttpDefaultDataParser<String>())
                .setHttpListener(listener);
        httpTask.execute();
    }

}

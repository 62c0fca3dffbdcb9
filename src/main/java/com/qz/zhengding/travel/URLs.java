/*
 * Gathers the web page addresses the app opens as constants under one server root. The host and
 * port come from the system properties server.host and server.port. These values are read only
 * once, when the class is first loaded, so setting the properties later changes nothing. Every
 * page constant is the root followed by a fixed path under zd/wx/page/.
 */
package com.qz.zhengding.travel;

/**
 * 服务器及网页地址。服务器地址是一个设置：系统属性 server.host 与 server.port，默认本机 8080 端口。
 */
public class URLs {

    /**
     * Falls back to localhost when server.host is not set; the value is used as given, with no
     * check that it is a valid host name.
     */
    public static final String ROOT_HOST = System.getProperty("server.host", "localhost");

    /**
     * The scheme, host, port and a trailing slash are joined here. For example, with neither
     * property set the root is http, localhost and port 8080. Every page path below is then
     * appended after that slash.
     */
    public static final String ROOT_URL = "http://" + ROOT_HOST + ":" + System.getProperty("server.port", "8080") + "/";

    /**
     * Map pages: the home map and the top-level map.
     */
    public static final String URL_HOME_MAP = ROOT_URL + "zd/wx/page/map.html";
    public static final String URL_TOP_MAP = ROOT_URL + "zd/wx/page/topMap.html";

    /**
     * Content pages opened from the app's sections, all built from the same root.
     */
    public static final String URL_IMPRESSION = ROOT_URL + "zd/wx/page/impression.html";
    public static final String URL_VIDEO = ROOT_URL + "zd/wx/page/video.html";
    public static final String URL_PLAY = ROOT_URL + "zd/wx/page/play.html";
    public static final String URL_TRAVEL = ROOT_URL + "zd/wx/page/travel.html";
    public static final String URL_STRATEGY = ROOT_URL + "zd/wx/page/strategy.html";
    public static final String URL_ALBUM = ROOT_URL + "zd/wx/page/album.html";
    public static final String URL_NEWS = ROOT_URL + "zd/wx/page/news.html";
    public static final String URL_COMMENT = ROOT_URL + "zd/wx/page/comment.html";

    /**
     * Index entry pages for scenery, specialties, food, hotels and travel.
     */
    public static final String URL_INDEX_SCENERY = ROOT_URL + "zd/wx/page/scenery.html";
    public static final String URL_INDEX_SPECIALTY = ROOT_URL + "zd/wx/page/specialty.html";
    public static final String URL_INDEX_FOOD = ROOT_URL + "zd/wx/page/food.html";
    public static final String URL_INDEX_HOTEL = ROOT_URL + "zd/wx/page/hotel.html";
    public static final String URL_INDEX_TRAVEL = ROOT_URL + "zd/wx/page/indexTravel.html";

    /**
     * Account pages for signing up and resetting a password.
     */
    public static final String URL_REGISTER = ROOT_URL + "zd/wx/page/register.html";
    public static final String URL_FORGET_PASSWORD = ROOT_URL + "zd/wx/page/forgetPassword.html";

    /**
     * Route pages, used to create a route and to list the user's own routes.
     */
    public static final String URL_MY_ROUTE_CREATE = ROOT_URL + "zd/wx/page/routeCreate.html";
    public static final String URL_MY_ROUTE = ROOT_URL + "zd/wx/page/myRoute.html";

    /**
     * Personal centre pages for the profile, messages, collections and the three kinds of order.
     */
    public static final String URL_PERSON = ROOT_URL + "zd/wx/page/person.html";
    public static final String URL_ABOUT = ROOT_URL + "zd/wx/page/about.html";
    public static final String URL_MY_MESSAGE = ROOT_URL + "zd/wx/page/message.html";
    public static final String URL_MY_COLLECTION = ROOT_URL + "zd/wx/page/collection.html";
    public static final String URL_SCENERY_ORDER = ROOT_URL + "zd/wx/page/sceneryOrder.html";
    public static final String URL_HOTEL_ORDER = ROOT_URL + "zd/wx/page/hotelOrder.html";
    public static final String URL_SPECIALTY_ORDER = ROOT_URL + "zd/wx/page/specialtyOrder.html";

    /** 滴滴出行网页版 */
    public static final String URL_DIDI = "https://www.didiglobal.com/";
}

/*
 * Holds one of the user's own routes: id, title, start and end times, image, view url and edit
 * url.
 */
package com.qz.zhengding.travel.bean;

/**
 * 我的行程
 */
public class MyRouteBean {
    public int id;
    public String title;
    public String starttime;
    public String endtime;
    public String img_url;
    public String url;
    public String edit_url;
}

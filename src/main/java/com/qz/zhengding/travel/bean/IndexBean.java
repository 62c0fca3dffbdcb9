/*
 * Holds the home page's two entry addresses, one for the 3D tour and one for parking.
 */
package com.qz.zhengding.travel.bean;

/**
 * 首页数据：3D 游览与停车入口地址
 */
public class IndexBean {
    public String virtualURL;
    public String parkingURL;
}

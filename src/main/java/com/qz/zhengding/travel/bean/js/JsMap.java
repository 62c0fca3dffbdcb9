/*
 * Holds a named place with latitude, longitude, scale and address.
 */
package com.qz.zhengding.travel.bean.js;

public class JsMap {

    public String name;
    public double latitude;
    public double longitude;
    public int scale;
    public String address;
}

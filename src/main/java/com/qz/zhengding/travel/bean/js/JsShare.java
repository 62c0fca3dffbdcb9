/*
 * Holds the title, description, image and URL strings for a share.
 */
package com.qz.zhengding.travel.bean.js;

public class JsShare {
    public String title;
    public String describe;
    public String img;
    public String url;
}

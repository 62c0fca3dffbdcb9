/*
 * Holds one recommended route with its title, text, image address and target url.
 */
package com.qz.zhengding.travel.bean;

/**
 * 推荐行程
 */
public class RecommendRouteBean {
    public String title;
    public String text;
    public String img_url;
    public String url;
}

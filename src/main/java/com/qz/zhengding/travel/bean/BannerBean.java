/*
 * Holds one carousel banner as the image address in pic.
 */
package com.qz.zhengding.travel.bean;

/**
 * 轮播图
 */
public class BannerBean {
    public String pic;
}

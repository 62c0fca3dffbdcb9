/*
 * Holds a home category's title and target url, plus a default banner image resource that is 0
 * when there is none.
 */
package com.qz.zhengding.travel.bean;

/**
 * 首页分类及大促入口
 */
public class CategoryBean {
    public String title;
    public String url;
    /** 默认图片资源，0 表示没有 */
    private int defaultBannerRes = 0;

    /**
     * Only title and url are set here; defaultBannerRes keeps its initial 0.
     */
    public CategoryBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public int getDefaultBannerRes() {
        return defaultBannerRes;
    }
}

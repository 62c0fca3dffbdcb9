package com.qz.zhengding.travel.bean;

/**
 * 首页新闻条目
 */
public class NewsBean {
}

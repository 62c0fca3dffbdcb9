/*
 * Carries both route lists of one response: the user's own routes and the recommended ones.
 */
package com.qz.zhengding.travel.bean;

import java.util.List;

/**
 * 行程列表：我的行程与推荐行程
 */
public class RouteBean {
    public List<MyRouteBean> userList;
    public List<RecommendRouteBean> routeList;
}

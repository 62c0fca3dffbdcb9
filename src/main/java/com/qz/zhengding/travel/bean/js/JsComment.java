/*
 * Carries a single URL string in one public field.
 */
package com.qz.zhengding.travel.bean.js;

public class JsComment {
    public String url;
}

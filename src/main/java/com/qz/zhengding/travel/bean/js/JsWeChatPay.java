/*
 * Holds a name, price, number and order type, all kept as strings.
 */
package com.qz.zhengding.travel.bean.js;

public class JsWeChatPay {

    public String name;
    public String price;
    public String no;
    public String orderType;
}

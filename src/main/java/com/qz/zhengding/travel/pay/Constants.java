/*
 * Shared static WeChat Pay settings: application ID, API key and merchant number.
 */
package com.qz.zhengding.travel.pay;

public class Constants {
    //APPID ，应用ID
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
    //API密钥
    public static final String API_KEY = "";
    //微信支付商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
}

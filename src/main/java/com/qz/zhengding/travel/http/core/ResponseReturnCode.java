/*
 * Public int constants naming the server return codes: 200 for normal, a 2000x range for business
 * conditions and 1001 for not logged in. Callers read the constants directly; nothing here
 * compares them.
 */
package com.qz.zhengding.travel.http.core;

public class ResponseReturnCode {

    /*
     * 正常
     */
    public static final int RETURN_CODE_NORMAL = 200;

    /*
     * 数据过期
     */
    public static final int RETURN_CODE_OUTDATE = 20001;

    /*
     * 用户无email
     */
    public static final int RETURN_CODE_SET_EMAIL = 20002;

    /*
     * 信用卡刷卡次数超过最大值
     */
    public static final int RETURN_CODE_CREDIT_CARD_EXCEED = 20003;

    /*
     * 信用卡刷卡未授权
     */
    public static final int RETURN_CODE_CREDIT_CARD_UNAUTHORIZATION = 20004;

    /*
     * 未登陆
     */
    public static final int RETURN_CODE_UNLOGIN = 1001;
}

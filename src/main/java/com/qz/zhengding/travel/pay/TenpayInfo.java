/*
 * Serializable holder of public string fields such as app ID, nonce, prepay ID, timestamp and
 * signature.
 */
package com.qz.zhengding.travel.pay;

import java.io.Serializable;

public class TenpayInfo implements Serializable {
	public String appid;
	public String noncestr;
	public String outtradeno;
	public String partnerid;
	public String pkg;
	public String prepayid;
	public String sign;
	public String timestamp;
}

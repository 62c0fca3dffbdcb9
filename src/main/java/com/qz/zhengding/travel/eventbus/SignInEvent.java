/*
 * Event object carrying a sign-in state, SIGNIN_NONE (0) by default or SIGNIN_PERSON (1), plus an
 * optional token.
 */
package com.qz.zhengding.travel.eventbus;

public class SignInEvent {
    public int sign = SIGNIN_NONE;//是否登录
    public static final int SIGNIN_NONE = 0;
    public static final int SIGNIN_PERSON = 1;
    public String token;

    public SignInEvent() {
    }

    public SignInEvent(int sign, String token) {
        this.sign = sign;
        this.token = token;
    }
}

package com.pelraria.business.app.account.bean;

/**
 * One way of signing in bound to the account: type 1 phone, 2 WeChat, 3 QQ.
 */
public class LoginInfo {
    public int type;
    public String nickname;
    public String figureurl;
    public String openId;
    public String unionid;
    /** The platform's access token of a sign-in just made, which the account server checks. */
    public String accessToken;
}

package com.pelraria.business.app.account.bean;

/**
 * The token a third-party sign-in (WeChat, QQ) gives back, handed on to the account server.
 */
public class Oauth2AccessToken {

    private String uid;
    private String token;
    private String refreshToken;
    private String expiresIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}

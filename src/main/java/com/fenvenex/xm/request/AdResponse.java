package com.fenvenex.xm.request;

import com.fenvenex.xm.ad.LinkAd;

import java.util.List;

/**
 * Parsed response of an ad request.
 */
public class AdResponse {

    private String rawJson;
    private String passback;
    private List<LinkAd> ads;
    private String message;
    private int code;

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getPassback() {
        return passback;
    }

    public void setAds(List<LinkAd> ads) {
        this.ads = ads;
    }

    public List<LinkAd> getAds() {
        return ads;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

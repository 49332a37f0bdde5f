package com.fenvenex.xm.request;

import com.fenvenex.xm.ad.AdItem;

import java.util.List;

/**
 * Parsed response of a union ad request.
 */
public class UnionAdResponse {

    private String rawJson;
    private String passback;
    private List<AdItem> ads;

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getPassback() {
        return passback;
    }

    public void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    public List<AdItem> getAds() {
        return ads;
    }
}

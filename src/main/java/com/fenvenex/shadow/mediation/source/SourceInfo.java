/*
 * Plain data holder for one ad: id, price, size, rank, expiry time and a string map of extras.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装adn物料模型
 */
public class SourceInfo {
    private String adId;  //广告id
    private int price;
    private int width;
    private int height;
    private int rank;
    /**
     * Starts as an empty map and is never reassigned, so getExtra can look up without a null
     * check.
     */
    private Map<String, String> extras = new HashMap<>(); //额外参数字段
    private long expireTime;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRank() {
        return rank;
    }


    public String getExtra(String key) {
        // A null or empty key returns null without touching the map; otherwise an absent key also
        // yields null.
        if (!TextUtils.isEmpty(key)) {
            return extras.get(key);
        }
        return null;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}

package com.pelraria.busniess.ktccy.bean;

/**
 * The balance reply: {"code", "message", "data": {"balance": coins}}.
 */
public class GoldInfo {
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}

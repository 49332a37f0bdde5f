package com.pelraria.business.app.bean;

/**
 * The envelope of the app servers' JSON answers: code 0 for success, the payload, and a message.
 */
public class CommonBean<T> {
    public int code;
    public String message;
    public T data;
}

package com.pelraria.business.app.bean;

/**
 * The event AppController publishes to its observers: a type and an optional payload.
 */
public class AppEvent {

    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

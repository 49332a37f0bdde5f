package com.pelraria.busniess.ktccy.bean;

/**
 * One message of the user centre: its id, whether it has been seen (sta), and what the message
 * dialogs show.
 */
public class MsgData {
    private String id;
    private boolean sta;
    private String title;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public boolean isSta() {
        return sta;
    }

    public void setSta(boolean sta) {
        this.sta = sta;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}

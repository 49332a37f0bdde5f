package com.pelraria.business.app.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account as the account server describes it; stored as JSON by AccountManager.
 */
public class AccountInfo {
    /** The account's id at the account server. */
    public String uid;
    public String token;
    public String nickname;
    public String avatar;
    public String invite_code;
    public boolean vip;
    /** A guest (tourist) account, made without a phone or third-party sign-in. */
    public boolean guest;
    public boolean have_invited;
    /** The server's own data for the account, a JSON text handed to the H5 page. */
    public String server_data;
    public boolean online;
    /** The type (see LoginInfo) used for the current sign-in. */
    public int cur_platform;
    public List<LoginInfo> logins = new ArrayList<>();

    public boolean isOnLine() {
        return online;
    }
}

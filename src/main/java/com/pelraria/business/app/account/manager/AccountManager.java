package com.pelraria.business.app.account.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.xmcommon.CommonParams;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

/**
 * The signed-in account, kept in the app's preferences so it outlives the process. The login
 * flows store it with setAccountInfo; logout clears it. Its token is the "lt" of requests.
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "key_account_info";
    private static AccountManager instance;

    private AccountInfo account;

    private AccountManager() {
        String json = PreferenceUtils.getString(KEY_ACCOUNT, "");
        account = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AccountInfo.class);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public synchronized void setAccountInfo(AccountInfo info) {
        account = info;
        PreferenceUtils.putString(KEY_ACCOUNT, info == null ? "" : new Gson().toJson(info));
        CommonParams.setAccountId(info == null || info.uid == null ? "" : info.uid);
    }

    /** The stored account, or an empty one when nobody is signed in. */
    public AccountInfo getAccountInfo() {
        return account == null ? new AccountInfo() : account;
    }

    public boolean isLogin() {
        return account != null && !TextUtils.isEmpty(account.token);
    }

    public String getAccountToken() {
        return account == null || account.token == null ? "" : account.token;
    }

    public boolean isVip() {
        return account != null && account.vip;
    }

    public int getCurPlatform() {
        return getAccountInfo().cur_platform;
    }

    /** The bound sign-in of the given type, or null. */
    public LoginInfo getLoginInfo(int type) {
        for (LoginInfo info : getAccountInfo().logins) {
            if (info.type == type) {
                return info;
            }
        }
        return null;
    }

    public String getNickname() {
        return getAccountInfo().nickname;
    }

    public String getAvatar() {
        return getAccountInfo().avatar;
    }

    public String getInviteCode() {
        return getAccountInfo().invite_code;
    }

    public boolean isInvited() {
        return getAccountInfo().have_invited;
    }

    public void setInvited(boolean invited) {
        if (account != null) {
            account.have_invited = invited;
            setAccountInfo(account);
        }
    }

    public void logout() {
        setAccountInfo(null);
    }
}

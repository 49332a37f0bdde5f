package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (the QQ SDK can't be had; a sign-in service, so a
 * plain stand-in): it holds the app id, tells whether the QQ client is installed, and signs in
 * through it: login asks the QQ client for an auth (an activity for result); the client's answer
 * (extras openid, access_token, expires_in; or a cancel) goes back to the listener through
 * onActivityResultData.
 */
public class Tencent {

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** The request code of the sign-in's activity result. */
    public static final int REQUEST_LOGIN = 11101;

    private static IUiListener pending;

    /** Asks the QQ client to sign in; 0 when asked, -1 when there is no QQ client. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return -1;
        }
        pending = listener;
        Intent intent = new Intent("com.tencent.mobileqq.action.AUTH");
        intent.setPackage(QQ_PACKAGES[0]);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Hands the QQ client's answer to the listener (or the one login was given); true if it was one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        IUiListener target = listener != null ? listener : pending;
        pending = null;
        if (target == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("openid") == null) {
            target.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("openid", data.getStringExtra("openid"));
            answer.put("access_token", data.getStringExtra("access_token"));
            answer.put("expires_in", data.getStringExtra("expires_in"));
            target.onComplete(answer);
        } catch (Exception e) {
            target.onError(new UiError(-2, String.valueOf(e), null));
        }
        return true;
    }
}

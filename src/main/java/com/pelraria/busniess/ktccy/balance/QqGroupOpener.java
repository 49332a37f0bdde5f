package com.pelraria.busniess.ktccy.balance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drarelin.isawit.R;
import com.pelraria.business.common.toast.ToastUtil;

/**
 * Opens the QQ client at the group to join, named by its Android key.
 */
public class QqGroupOpener {

    private static final String JOIN_URI = "mqqopensdkapi://bizAgent/qm/qr?url="
            + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    public static boolean openGroup(Activity activity, String androidKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JOIN_URI + androidKey));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.showLongResId(R.string.no_install_qq);
            return false;
        }
    }
}

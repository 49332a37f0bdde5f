/*
 * Drives the first-run privacy agreement and the permission requests that follow it from an
 * Activity. showPermissionDialog reads the stored "key_show_bdd_privacy_policy" flag, which
 * defaults to true. While the flag is set, the agreement dialog appears after a 300 ms delay, and
 * agreeing publishes state 48, clears the flag and moves on to requestBasicPermissions. Once the
 * flag is false, only state 48 is published and no dialog or permission request is made. The
 * request methods either start a system permission request with code 1000, 1001 or 1002, whose
 * result returns through the Activity, or call the callback at once when nothing is missing.
 */
package com.pelraria.busniess.main.privacy;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.busniess.main.view.dialog.AgreementDialog;
import com.pelraria.busniess.main.view.dialog.OpenPermissionsDialog;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.lib.common.utils.MainHandler;
import com.drarelin.isawit.R;

import java.util.List;

/**
 * 职责：在 Activity 内管理隐私协议与权限相关对话框的展示流程。
 */
public class PermissionDialogHelper {

    /**
     * 展示隐私协议对话框。
     * 逻辑：
     *  - 如果用户未同意过隐私政策 → 弹出协议对话框，同意后申请基础权限
     *  - 如果用户已同意过               → 直接派发事件 48
     */
    public static void showPermissionDialog(Activity activity, PermissionCallback callback) {
        // A missing key reads as true, so a fresh install takes the dialog path.
        boolean showTip = PreferenceUtils.getBoolean("key_show_bdd_privacy_policy", true);
        if (showTip) {
            showAgreementDialog(activity, callback);
        } else {
            // In this branch the callback is not invoked and no permissions are requested.
            AppController.getInstance().publishState(48);
        }
    }

    /**
     * 申请基础权限。
     */
    public static void requestBasicPermissions(Activity activity, PermissionCallback callback) {
        // When permissions are missing, the callback is not called here; the outcome arrives in
        // the Activity's permission result with request code 1000. A null or empty list counts as
        // nothing missing, and the callback completes at once.
        List<String> list = PermissionChecker.getMissingPermissions((Context) activity);
        if (list != null && !list.isEmpty()) {
            // toArray fills the pre-sized array in place; for example, two missing permissions
            // give a two-element array.
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, 1000);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * 申请额外权限。
     */
    public static void requestExtraPermissions(Activity activity, PermissionCallback callback) {
        // Same shape as requestBasicPermissions but for the denied extra permissions, under
        // request code 1002 so the Activity can tell the two results apart.
        List<String> list = PermissionChecker.getDeniedExtraPermissions(activity);
        if (list != null && !list.isEmpty()) {
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, 1002);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * 展示开启权限对话框。
     */
    public static void showOpenPermissionsDialog(Activity activity) {
        // The dialog does not dismiss itself on button clicks, so each listener method below
        // dismisses it before tracking its event.
        OpenPermissionsDialog openPermissionsDialog = new OpenPermissionsDialog(activity, R.style.WeslyDialog);
        openPermissionsDialog.setOnActionListener(new OpenPermissionsDialog.OpenPermissionsListener() {
            @Override
            public void onAuthorize() {
                openPermissionsDialog.dismiss();
                EventTracker.track("1020004", "page", "", "click");
                // Asks PermissionChecker to request permissions with code 1001, a third code
                // distinct from the basic and extra requests.
                PermissionChecker.requestPermissions(activity, 1001);
            }

            @Override
            public void onGotIt() {
                openPermissionsDialog.dismiss();
                EventTracker.track("1020004", "page", "", "close");
            }
        });
        // The show event is tracked after show() returns; a back-key cancel calls neither listener
        // method, so no close event is tracked in that case.
        openPermissionsDialog.show();
        EventTracker.track("1020004", "page", "", "show");
    }

    /**
     * 隐私协议对话框。
     */
    private static void showAgreementDialog(final Activity activity, final PermissionCallback callback) {
        // The callback is captured by the listener and reaches requestBasicPermissions only after
        // the user agrees.
        final AgreementDialog agreementDialog = new AgreementDialog(activity, R.style.WeslyDialog);
        agreementDialog.setOnAgreementListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgree() {
                // AgreementDialog calls onAgree only after the agree animation's length has
                // passed, so the dialog stays visible until then.
                AppController.getInstance().publishState(48);
                agreementDialog.dismiss();
                // Writing false here means later launches skip the dialog even if the permission
                // request below is then denied.
                PreferenceUtils.putBoolean("key_show_bdd_privacy_policy", false);
                PermissionDialogHelper.requestBasicPermissions(activity, callback);
                EventTracker.track("1010005", "page", "agree", "click");
            }

            @Override
            public void onDisagree() {
                // The dialog is left open and cannot be cancelled, so disagreeing only shows a
                // toast; the flow continues only through onAgree.
                ToastUtil.showLongResId(R.string.agreement_disagree_des);
                EventTracker.track("1010005", "page", "close", "close");
            }

            @Override
            public void onServiceClick() {
                EventTracker.track("1010005", "page", "Service agreement", "click");
                // Both links open the agreement pages in an H5 screen without dismissing the
                // dialog.
                H5Launcher.openUrl(activity, UrlConfig.USER_AGREEMENT_URL, false);
            }

            @Override
            public void onPrivacyClick() {
                EventTracker.track("1010005", "page", "Privacy policy", "click");
                H5Launcher.openUrl(activity, UrlConfig.PRIVACY_URL, false);
            }
        });
        // The show is posted 300 ms later on the main handler; any exception thrown by show() is
        // printed and swallowed, and the show event is then not tracked.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    agreementDialog.show();
                    EventTracker.track("1010005", "page", "show", "show");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300L);
    }

    /**
     * 权限申请完成后的回调。
     */
    public interface PermissionCallback {
        void onComplete();
    }
}

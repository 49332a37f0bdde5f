/*
 * Shows the update prompts that UpdateManager's current state asks for, through one lazily created
 * shared instance. setCallback shows a prompt before any download, and when the user goes on,
 * control returns through the stored OnConfirmListener. showUpdateByMode takes the path of a
 * downloaded package and either installs it at once (show mode 1) or picks a dialog by updateType:
 * 3 gives the silent-install prompt, 2 the force-upgrade prompt and 1 the normal prompt. Those
 * three dialog methods first require an existing file that passes UpdateFileUtils.isValidFile,
 * deleting an invalid one, and a top activity that is present and not invalid. Time stamps stored
 * in preferences limit the automatic normal and silent prompts to one per 24 hours.
 */
package com.pelraria.business.update.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.view.dialog.CommonDialogs;
import com.pelraria.business.utils.ApkInstaller;
import com.pelraria.business.utils.PrivacyState;
import com.pelraria.business.update.dialog.ForeceUpgradeDialog;
import com.pelraria.business.update.dialog.NormalUpInstallDialog;
import com.pelraria.business.update.dialog.NormalUpgradeDialog;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.io.File;

// 管理更新安装弹窗
public class UpdateDialogs {

    /**
     * Kept so that showSilentInstall can return early, instead of building a second install
     * dialog, while the previous one is still showing.
     */
    private NormalUpInstallDialog installDialog;
    /**
     * Kept so that showForceUpgrade can return early while an earlier force-upgrade dialog is
     * still showing.
     */
    private ForeceUpgradeDialog forceUpgradeDialog;
    /**
     * Stored by setCallback and called by confirmMobileDownload once the user agrees to download;
     * UpdateManager passes a listener that starts the download.
     */
    private OnConfirmListener callback;

    private UpdateDialogs() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the backing field is
     * declared at the end of the class.
     */
    public static synchronized UpdateDialogs getInstance() {
        if (instance == null) {
            instance = new UpdateDialogs();
        }
        return instance;
    }

    /**
     * Stores the callback first, so it is kept even when the method returns early for lack of a
     * usable activity. It then builds the pre-download prompt from UpdateManager's version name,
     * description and image URL. In show mode 0 the prompt appears only when at least 24 hours
     * have passed since today_first_show_time, and that time is then rewritten. In show mode 1 it
     * appears every time.
     */
    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
        Activity current = ActivityStack.getTopActivity();
        if (current == null) {
            return;
        }
        // Activities that are not BaseActivity skip the validity check and are used as they are.
        if (current instanceof BaseActivity) {
            if (((BaseActivity) current).isInvalid()) {
                return;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Defaults to 0, so on first use the elapsed time is very large and isNewDay returns true.
        long todayFirstShowTime = PreferenceUtils.getLong("today_first_show_time", 0L);
        boolean shouldShow = isNewDay(currentTimeMillis, todayFirstShowTime);
        NormalUpgradeDialog.Builder builder = new NormalUpgradeDialog.Builder(current);
        NormalUpgradeDialog dialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        // In this listener, onCancel is the path that tracks a click and continues to the network
        // check and the download; onConfirm only tracks a close.
        builder.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                EventTracker.track("1020016", "page", "", "", "", "close");
            }

            @Override
            public void onCancel() {
                EventTracker.track("1020016", "page", "", "", "", "click");
                confirmMobileDownload();
            }
        });
        if (shouldShow && UpdateManager.getInstance().getShowMode() == 0) {
            //保证当日显示一次弹窗
            try {
                // If show throws, the exception is only printed, and the show event, the time
                // stamp and the adShown flag below are still set.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventTracker.track("1020016", "page", "", "", "", "show");
            PreferenceUtils.putLong("today_first_show_time", currentTimeMillis);

            // Cleared again by the dismiss listener attached after this if/else.
            PrivacyState.adShown = true;
        } else {
            // Manual checks show the prompt every time and leave the time stamp and adShown
            // unchanged.
            if (UpdateManager.getInstance().getShowMode() == 1) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Attached after show, and it clears adShown whichever branch showed the dialog. In mode 0
        // within 24 hours nothing was shown, so it never fires.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PrivacyState.adShown = false;
            }
        });
    }

    /**
     * Decides what happens to a finished download. Show mode 1 skips all dialogs: an invalid file
     * is deleted and a valid one goes straight to ApkInstaller. Otherwise updateType picks the
     * dialog, and any other type, such as the initial -1, does nothing.
     */
    public void showUpdateByMode(String fileAbsPath) {
        //手动的直接提示安装
        if (UpdateManager.getInstance().getShowMode() == 1) {
            if (!UpdateFileUtils.isValidFile(AppContext.getContext(), fileAbsPath)) {
                new File(fileAbsPath).delete();
                return;
            }
            ApkInstaller.installApk(AppContext.getContext(), fileAbsPath, AppContext.getContext().getPackageName());
        } else {
            if (UpdateManager.getInstance().getUpdateType() == 3) {
                EventTracker.track("1020017", "page", "", "", "", "show");
                showSilentInstall(fileAbsPath);
            } else if (UpdateManager.getInstance().getUpdateType() == 2) {
                EventTracker.track("1020015", "page", "", "", "", "show");
                showForceUpgrade(fileAbsPath);
            } else if (UpdateManager.getInstance().getUpdateType() == 1) {
                EventTracker.track("1020016", "page", "", "", "", "show");
                showNormalUpdateDialog(fileAbsPath);
            }
        }
    }

    /**
     * 普通更新提示(更新升级按钮)
     *
     * @param filePath
     */
    public void showNormalUpdateDialog(String filePath) {
        // Mirrors setCallback, with two differences: it first needs an existing file that passes
        // isValidFile, and its continue action installs that file instead of downloading. It
        // shares the today_first_show_time key with setCallback, so either prompt uses up the
        // 24-hour slot of the other.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return;//已删除
        }
        if (!UpdateFileUtils.isValidFile(AppContext.getContext(), filePath)) {
            file.delete();
            return;
        }
        final Activity current = ActivityStack.getTopActivity();
        if (current == null) {
            return;
        }
        if (current instanceof BaseActivity) {
            if (((BaseActivity) current).isInvalid()) {
                return;
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        long todayFirstShowTime = PreferenceUtils.getLong("today_first_show_time", 0L);
        boolean shouldShow = isNewDay(currentTimeMillis, todayFirstShowTime);
        NormalUpgradeDialog.Builder builder = new NormalUpgradeDialog.Builder(current);
        NormalUpgradeDialog dialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                EventTracker.track("1020016", "page", "", "", "", "close");
            }

            @Override
            public void onCancel() {
                EventTracker.track("1020016", "page", "", "", "", "click");
                ApkInstaller.installFile(AppContext.getContext(), file, AppContext.getContext().getPackageName());
            }
        });
        if (shouldShow && UpdateManager.getInstance().getShowMode() == 0) {
            //保证当日显示一次弹窗
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No show event is tracked in this branch; when the method is reached through
            // showUpdateByMode, that method tracks it before the call.
            PreferenceUtils.putLong("today_first_show_time", currentTimeMillis);

            PrivacyState.adShown = true;
        } else {
            if (UpdateManager.getInstance().getShowMode() == 1) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PrivacyState.adShown = false;
            }
        });
    }

    /**
     * Counts whole 24-hour periods, not calendar days. After 23 hours, 82,800,000 / 86,400,000
     * truncates to 0 and the method returns false; after 25 hours it gives 1 and returns true. A
     * stored time later than now gives a negative result and false.
     */
    private boolean isNewDay(long currentTimeMillis, long preDayTime) {
        int diffTimeHour = (int) ((currentTimeMillis - preDayTime) / (1000 * 60 * 60 * 24));
        return diffTimeHour >= 1;
    }


    /**
     * 移动网络下确认是否继续下载
     */
    private void confirmMobileDownload() {
        // Off Wi-Fi the user must first confirm using mobile data; on Wi-Fi the stored callback
        // runs straight away.
        boolean wifi = NetworkUtils.isWifi(AppContext.getContext());
        if (!wifi) {
            Activity current = ActivityStack.getTopActivity();
            if (current instanceof BaseActivity) {
                if (((BaseActivity) current).isInvalid()) {
                    return;
                }
            }
            CommonDialogs.showConfirm(current, "您当前处于移动网络，确认用流量下载？",
                    new CommonDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            // Only the dialog's onCancel continues to the stored callback; its
                            // onConfirm has an empty body.
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }).show();
        } else {
            callback.onConfirm();
        }
    }

    /**
     * 显示强制更新提示框
     * 1、如果本地存在与当前版本一致，下载了文件、未安装，弹跳出提示框
     */
    private void showForceUpgrade(String filePath) {
        // Unlike the other prompts, this one has no daily limit. It appears on every call unless
        // one is already showing, and its listener offers only the install action.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final Activity current = ActivityStack.getTopActivity();
        if (current == null) {
            return;
        }

        if (current instanceof BaseActivity) {
            if (((BaseActivity) current).isInvalid()) {
                return;
            }
        }

        final File file = new File(filePath);
        if (!file.exists()) {
            return;//已删除
        }
        boolean isValid = UpdateFileUtils.isValidFile(AppContext.getContext(), filePath);
        if (!isValid) {
            file.delete();
            return;
        }
        if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
            return;
        }
        ForeceUpgradeDialog.Builder builder = new ForeceUpgradeDialog.Builder(current);
        forceUpgradeDialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setListener(new ForeceUpgradeDialog.Builder.UpgradeListener() {
            @Override
            public void onConfirm() {
                EventTracker.track("1020015", "page", "", "", "", "click");
                ApkInstaller.installFile(AppContext.getContext(), file, AppContext.getContext().getPackageName());
            }
        });
        // Non-cancelable, so neither the back key nor a tap outside closes it.
        forceUpgradeDialog.setCancelable(false);
        forceUpgradeDialog.setCanceledOnTouchOutside(false);
        try {
            forceUpgradeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: path, file existence, file validity, top activity, then any install
     * dialog already showing. Each failed check simply returns.
     */
    public void showSilentInstall(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return;//已删除
        }
        if (!UpdateFileUtils.isValidFile(AppContext.getContext(), filePath)) {
            file.delete();
            return;
        }
        final Activity current = ActivityStack.getTopActivity();
        if (current == null) {
            return;
        }

        if (current instanceof BaseActivity) {
            if (((BaseActivity) current).isInvalid()) {
                return;
            }
        }

        // Prevents stacked install dialogs when the download completes again or a matching file is
        // found again.
        if (installDialog != null && installDialog.isShowing()) {
            return;
        }
        NormalUpInstallDialog.Builder builder = new NormalUpInstallDialog.Builder(current);
        installDialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                EventTracker.track("1020017", "page", "", "", "", "close");
            }

            @Override
            public void onCancel() {
                EventTracker.track("1020017", "page", "", "", "", "click");
                ApkInstaller.installFile(AppContext.getContext(), file, AppContext.getContext().getPackageName());
            }
        });
        // The daily check runs only after installDialog has been built. Within 24 hours a new
        // dialog is created and stored but never shown. The time is kept under its own
        // today_slient_show_time key, separate from the normal prompt's key.
        long currentTimeMillis = System.currentTimeMillis();
        long todaySlientShowTime = PreferenceUtils.getLong("today_slient_show_time", 0L);
        boolean shouldShow = isNewDay(currentTimeMillis, todaySlientShowTime);
        if (!shouldShow) {
            return;
        }
        PreferenceUtils.putLong("today_slient_show_time", currentTimeMillis);
        installDialog.setCancelable(false);
        installDialog.setCanceledOnTouchOutside(false);
        try {
            installDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once the user accepts downloading; UpdateManager implements it to start the download.
     */
    public interface OnConfirmListener {

        void onConfirm();
    }

    /**
     * Assigned on the first getInstance call and kept for the life of the process.
     */
    private static UpdateDialogs instance;
}

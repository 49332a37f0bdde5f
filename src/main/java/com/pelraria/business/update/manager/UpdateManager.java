/*
 * Checks the server for a newer app version, downloads the package and hands finished files to
 * UpdateDialogs. checkUpdateWithMode records the show mode (0 automatic; 1 manual, with a loading
 * dialog and toasts), sends a GET request, decrypts and parses the reply into CheckInfo, and
 * copies the OtaInfo fields into this single instance, where UpdateDialogs reads them through the
 * getters. If a matching package is already on disk, shouldDownload routes it to UpdateDialogs;
 * otherwise the update type decides whether to prompt first or to download on Wi-Fi. Download
 * callbacks post messages to a main-looper Handler, which keeps downloading and downloadState
 * current and drives either the notification or the install prompt.
 */
package com.pelraria.business.update.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelraria.business.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.view.dialog.CommonDialogs;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ProgressDialogFactory;
import com.pelraria.business.notify.download.DownloadNotifier;
import com.pelraria.business.utils.PrivacyState;
import com.pelraria.business.update.bean.CheckInfo;
import com.pelraria.business.update.bean.OtaInfo;
import com.pelraria.lib.common.download.DownloadCallback;
import com.pelraria.lib.common.download.FileDownloader;
import com.pelraria.lib.common.utils.GsonUtil;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class UpdateManager implements Observer {

    private static UpdateManager instance;
    /**
     * Created only in show mode 1 and never cleared, so later replies dismiss whichever loading
     * dialog was created last.
     */
    private LoadingDialog loadingDialog;

    private int updateType = -1;// 1、普通更新  2、强制更新  3、静默更新
    private int showMode = 0;// 展示模式(1-弹出框模式 | 0-静默模式)
    private String downloadUrl;
    private String versionName;
    private String md5;
    private String description;
    private String imgUrl;
    private String title;
    /**
     * Stays -1 until a download starts, is set to 1 by the start message and to 2 by the
     * completion message; autoDownloadOnWifi acts only while it is 1.
     */
    private int downloadState = -1; // (1-开始下载 | 2-下载完成)
    /**
     * Changed only by the Handler's start, completion and failure messages, so it flips on the
     * main thread after the posted message runs.
     */
    public boolean downloading = false; // 下载中...

    /**
     * Registers with AppController on creation, so this single instance receives app events for
     * the rest of the process.
     */
    private UpdateManager() {
        AppController.getInstance().addObserver(this);
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Automatic check in mode 0: no loading dialog, no toasts, and the download is chosen by the
     * update type.
     */
    public void checkUpdate(Context context) {
        checkUpdateWithMode(context, 0);
    }

    /**
     * 版本更新检测
     *
     * @param context
     */
    public void checkUpdateWithMode(final Context context, int mode) {
        // showMode is overwritten before the downloading check, so a manual call during a download
        // switches to mode 1 and gets a toast from isDownloading.
        showMode = mode;
        if (isDownloading()) {
            return;
        }
        if (showMode == 1) {
            loadingDialog = ProgressDialogFactory.createCancelable(context, context.getString(R.string.get_latest_version_info));
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null token into the text "null".
        params.put("lt", AppCommonParams.getAccountToken() + "");

        HttpClient.request("GET", UrlConfig.ANDROID_UPDATE_URL, params, "encrypt_type_java", new HttpCallback() {

            @Override
            public void onSuccess(String body) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Any failure while decrypting, parsing or acting on the reply is caught below
                    // and only printed, so the check ends without a message.
                    String decode = AppSettings.decrypt(body);
                    CheckInfo checkInfo = GsonUtil.fromJson(decode, CheckInfo.class);
                    // Code 0 marks a usable reply. Any other code, or data with neither a URL nor
                    // a version name, tells a manual user the app is already up to date.
                    if (checkInfo.getCode() == 0) {
                        OtaInfo ota = checkInfo.getData();
                        if (ota != null &&
                                (!TextUtils.isEmpty(ota.getDownloadUrl()) || !TextUtils.isEmpty(ota.getVersionName()))) {
                            int type = StringUtils.toInt(ota.getUpdate_type());
                            // The fields are stored before the URL check so that UpdateDialogs and
                            // showUpdateDialog can read them. A reply with only a version name
                            // keeps them but stops before any download.
                            updateType = type;
                            versionName = ota.getVersionName();
                            md5 = ota.getMd5();
                            description = ota.getDescription();
                            downloadUrl = ota.getDownloadUrl();
                            title = ota.getTitle();
                            imgUrl = ota.getImgUrl();
                            if (StringUtils.isNullOrEmpty(downloadUrl)) {
                                return;
                            }
                            // When a matching file already exists, shouldDownload may itself show
                            // the install prompt, and then returns false.
                            boolean shouldDownload = shouldDownload(downloadUrl);
                            if (!shouldDownload) {
                                return;
                            }

                            // In manual mode every update type goes through the confirmation
                            // dialog. In automatic mode the type decides, and types other than 1
                            // to 3 do nothing.
                            if (showMode == 1) {
                                //手动检测
                                showUpdateDialog(context);
                            } else {
                                switch (type) {
                                    case 1:
                                        //普通更新
                                        downloadQuietly();
                                        break;
                                    case 2:
                                        //强制更新
                                        downloadWhenOnline();
                                        break;
                                    case 3:
                                        //静默更新
                                        downloadWhenWifi();
                                        break;
                                }
                            }
                        } else {
                            if (showMode == 1) {
                                ToastUtil.showShortResId(R.string.up_version_is_latest);
                            }
                        }
                    } else {
                        if (showMode == 1) {
                            ToastUtil.showShortResId(R.string.up_version_is_latest);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 通过md5检测当前下载的版本是否已下载过
     *
     * @param url
     * @return true表示需要重新下载 false表示不需要重新下载(本地已下载)
     */
    private boolean shouldDownload(String url) {
        // Decides from the file at the URL's local path. A missing file or an empty MD5 means
        // download. An MD5 different from the server's means download again. If it equals the
        // server's MD5 and also the running APK's MD5, the update is already installed and the
        // file is deleted; otherwise the stored file is offered for install. Comparisons ignore
        // case, so "ABC" matches "abc".
        String localPath = UpdateFileUtils.getLocalPath(url);
        File file = new File(localPath);
        if (file.exists()) {
            String archiveMD5 = UpdateFileUtils.getFileMd5(AppContext.getContext(), localPath);
            if (TextUtils.isEmpty(archiveMD5)) {
                return true;
            } else {
                //判断APK md5是否与version的md5一致
                //一致表示已下载,中止下载;不一致重新下载
                if (archiveMD5.equalsIgnoreCase(this.md5)) {
                    //如果安装包已经安装，则删除安装包
                    String currentMD5 = AppCommonParams.getCurrentApkMd5();
                    if (archiveMD5.equalsIgnoreCase(currentMD5)) {
                        file.delete();
                        if (showMode == 1) {
                            ToastUtil.showShortResId(R.string.up_version_is_latest);
                        }
                    } else {
                        //根据更新方式更新UI
                        UpdateDialogs.getInstance().showUpdateByMode(localPath);
                    }
                    // Both matching cases return false, so the caller neither downloads nor shows
                    // the check dialog.
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * 弹出更新提示框
     *
     * @param context
     */
    private void showUpdateDialog(Context context) {
        // updateType stays -1 until a reply sets it, and a type of 0 or below gets the up-to-date
        // toast instead of the dialog.
        if (updateType > 0) {
            // As in UpdateDialogs, the confirm dialog's onCancel is the path that starts the
            // download.
            CommonDialogs.showConfirm(context, String.format(context.getString(R.string.check_is_update), versionName), new CommonDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    //关闭事件上报
                    reportEvent("close");
                }

                @Override
                public void onCancel() {
                    //点击事件上报
                    reportEvent("click");
                    startDownload();
                }
            }).show();
            //弹窗事件上报
            reportEvent("show");
        } else {
            ToastUtil.showShortResId(R.string.up_version_is_latest);
        }
    }

    /**
     * 弹窗提示更新，确认后开始下载
     */
    private void downloadQuietly() {
        // Proceeds only when PrivacyState.shouldShowGuide returns true; setCallback then shows the
        // prompt, and its listener starts the download.
        if (!PrivacyState.shouldShowGuide()) {
            return;
        }
        UpdateDialogs.getInstance().setCallback(new UpdateDialogs.OnConfirmListener() {
            @Override
            public void onConfirm() {
                startDownload();
            }
        });
    }

    /**
     * Wifi连接状态下自动下载
     */
    private void downloadWhenOnline() {
        // Force updates start only on Wi-Fi here; off Wi-Fi nothing happens for this type until
        // the next check.
        boolean wifi = NetworkUtils.isWifi(AppContext.getContext());
        if (wifi) {
            startDownload();
        }
    }

    /**
     * 有网条件下且为Wifi连接状态马上下载
     */
    private void downloadWhenWifi() {
        // If a silent download fails, downloadState stays at 1, so autoDownloadOnWifi can start it
        // again when a type-1 app event arrives.
        boolean wifi = NetworkUtils.isWifi(AppContext.getContext());
        if (wifi) {
            startDownload();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // downloading is set only once the start message has been handled on the main thread, so
        // this guard covers downloads whose start has already been processed.
        if (downloading) {
            return;
        }
        if (showMode == 1) {
            ToastUtil.showLongResId(R.string.up_version_down_already);
        }
        // Uses the same local path that shouldDownload and the completion handler use.
        final File file = new File(UpdateFileUtils.getLocalPath(downloadUrl));
        FileDownloader.download(downloadUrl, file, new DownloadCallback() {
            // Throttle state for progress messages, kept for this one download.
            private long lastUpdateTime;
            private int lastProgress = 0;

            @Override
            public void onStart() {
                super.onStart();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onProgress(int progress, long speed) {
                if (updateType == 1) {
                    //前台通过状态栏进度条反馈进度
                    if (lastProgress != progress && System.currentTimeMillis() - lastUpdateTime > 100) {
                        if (progress != 100) {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }
                    lastProgress = progress;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Runs on the main looper, so state and UI changes happen on the main thread. Message what
     * values: 0 progress, 1 complete, 2 start, 3 failure.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更新进度
                    int progress = msg.arg1;
                    DownloadNotifier.getInstance().updateProgress(progress);
                    break;
                case 1://下载完成
                    downloadState = 2;
                    downloading = false;
                    // For types other than 1, the finished file goes to UpdateDialogs; type 1 only
                    // shows full progress in the notification.
                    if (updateType != 1) {
                        UpdateDialogs.getInstance().showUpdateByMode(UpdateFileUtils.getLocalPath(downloadUrl));
                    } else {
                        DownloadNotifier.getInstance().updateProgress(100);
                    }
                    break;
                case 2://开始下载
                    downloadState = 1;
                    downloading = true;
                    if (updateType == 1) {
                        DownloadNotifier.getInstance().notifyDownloaded(downloadUrl);
                    }
                    break;
                case 3://下载失败
                    downloading = false;
                    if (updateType == 1) {
                        ToastUtil.showLong("下载失败");
                    }
                    break;
            }
        }
    };


    /**
     * Returns true whenever a download is running; in manual mode it also shows a toast chosen by
     * updateType.
     */
    private synchronized boolean isDownloading() {
        if (downloading) {
            if (showMode == 0) {
                return true;
            } else {
                if (updateType == 2) {
                    //强制更新
                    ToastUtil.showLongResId(R.string.up_version_down_ing);
                } else if (updateType == 3) {
                    //静默更新
                    ToastUtil.showLongResId(R.string.up_version_down_wifi);
                } else {
                    ToastUtil.showLongResId(R.string.up_version_down_ing);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 处理联网条件下自动下载逻辑
     */
    private void autoDownloadOnWifi() {
        // Acts only while a download has started and not completed, for example after a failure
        // left downloadState at 1.
        if (downloadState != 1) {
            return;//未开始下载或已下载完成
        }
        if (updateType == 3
                && NetworkUtils.isWifi(AppContext.getContext())
                && !downloading) {
            //静默更新并且为wifi环境、且当前不处于下载状态
            startDownload();
        }
    }

    @Override
    public void update(Observable arg0, Object obj) {
        // Casts the argument to AppEvent; events of type 1 trigger the silent-download retry.
        AppEvent event = (AppEvent) obj;
        if (event.getType() == 1) {
            autoDownloadOnWifi();
        }
    }

    private void reportEvent(String value) {
    }

    /**
     * These getters expose the last reply's values, which UpdateDialogs reads when it builds its
     * dialogs.
     */
    public int getUpdateType() {
        return updateType;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

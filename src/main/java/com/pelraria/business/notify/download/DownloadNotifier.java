package com.pelraria.business.notify.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelraria.business.AppContext;
import com.pelraria.business.R;
import com.pelraria.business.update.manager.UpdateFileUtils;
import com.pelraria.business.utils.ApkInstaller;

import java.io.File;

/**
 * The status-bar notification of the update download: shown when the download starts, then its
 * progress; at 100 it says the download is done, and a tap installs the downloaded file.
 */
public class DownloadNotifier {

    private static final String CHANNEL = "app_update";
    private static final int ID = 0x0d0a;
    private static DownloadNotifier instance;

    private NotificationCompat.Builder builder;
    private String url;

    public static synchronized DownloadNotifier getInstance() {
        if (instance == null) {
            instance = new DownloadNotifier();
        }
        return instance;
    }

    /** Shows the notification of the download (of url) at 0 %. */
    public void notifyDownloaded(String url) {
        Context context = AppContext.getContext();
        this.url = url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.up_notify_channel), NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_download)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        updateProgress(0);
    }

    public void updateProgress(int progress) {
        if (builder == null) {
            return;
        }
        if (progress >= 100) {
            builder.setOngoing(false).setProgress(0, 0, false)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("100%")
                    .setContentIntent(PendingIntent.getActivity(AppContext.getContext(), 0,
                            ApkInstaller.installIntent(AppContext.getContext(), new File(UpdateFileUtils.getLocalPath(url))),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder.setProgress(100, progress, false).setContentText(progress + "%");
        }
        manager().notify(ID, builder.build());
    }

    private NotificationManager manager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

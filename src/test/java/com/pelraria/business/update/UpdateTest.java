package com.pelraria.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.BizFixture;
import com.pelraria.business.R;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.update.manager.UpdateDialogs;
import com.pelraria.business.update.manager.UpdateFileUtils;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.common.receiver.NetChangeReceiver;
import com.xm.xmlog.entry.ActLogEntry;
import com.xm.xmlog.storage.ActLogStore;

import com.xm.XmFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.BusinessEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StandInServer server;
    private Activity activity;
    /** A release APK: the app's own resource package (which the package manager reads), plus a file. */
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        server = BizFixture.start();
        AppLifecycleManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Path release = Files.copy(Paths.get("target/resources.ap_"),
                Paths.get(activity.getCacheDir().getPath(), "release.apk"), StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem zip = FileSystems.newFileSystem(release, (ClassLoader) null)) {
            Files.write(zip.getPath("release.txt"), "9.9.9".getBytes());
        }
        apk = Files.readAllBytes(release);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The APK downloads the stand-in served in this run (its requests outlive a test). */
    private int downloads() {
        return server.received("/apk/release.apk").size();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void assertInstalls(Intent install) {
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("com.drarelin.isawit.fileprovider", install.getData().getAuthority());
        String local = UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk");
        assertEquals(install.getData().getLastPathSegment(), local.substring(local.lastIndexOf('/') + 1));
    }

    @Test
    public void manualCheckSaysLatestThenDownloadsAndInstallsANewRelease() throws Exception {
        int downloads = downloads();
        UpdateManager.getInstance().checkUpdateWithMode(activity, 1);
        XmFixture.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.up_version_is_latest),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());

        BusinessEndpoints.publishRelease(server, "9.9.9", "2", "fixes", apk);
        UpdateManager.getInstance().checkUpdateWithMode(activity, 1);
        XmFixture.await(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_right) != null);
        Dialog ask = shownDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_content)).getText().toString().contains("9.9.9"));
        ask.findViewById(R.id.tv_right).performClick();

        List<Intent> started = new ArrayList<>();
        XmFixture.await(() -> {
            Intent next = nextStarted();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        assertInstalls(started.get(0));
        assertEquals(downloads + 1, downloads());
    }

    @Test
    public void aNormalUpdatesFinishedNotificationInstallsTheDownload() throws Exception {
        BusinessEndpoints.publishRelease(server, "9.9.9", "1", "normal", apk);
        new File(UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk")).delete();
        UpdateManager.getInstance().checkUpdateWithMode(activity, 1);
        XmFixture.await(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_right) != null);
        shownDialog().findViewById(R.id.tv_right).performClick();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        XmFixture.await(() -> shadowOf(manager).size() == 1 && shadowOf(manager).getAllNotifications().get(0).contentIntent != null);
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("100%", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertInstalls(shadowOf(done.contentIntent).getSavedIntent());
    }

    @Test
    public void aForcedUpdateDownloadedAfterTheLastScreenClosedShowsNothing() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        int downloads = downloads();
        BusinessEndpoints.publishRelease(server, "9.9.9", "2", "forced", apk);
        new File(UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk")).delete();
        UpdateManager.getInstance().checkUpdate(activity);
        ActivityStack.remove(activity);
        XmFixture.await(() -> downloads() == downloads + 1);
        XmFixture.settle();
        assertTrue(shownDialog() == null);
    }

    @Test
    public void upgradePromptDownloadsOnAgreeAndOnlyLogsOnClose() {
        network(ConnectivityManager.TYPE_WIFI);
        AtomicInteger downloads = new AtomicInteger();

        UpdateDialogs.getInstance().setCallback(downloads::incrementAndGet);
        shownDialog().findViewById(R.id.btn_disagree_upgrade).performClick();
        assertEquals(0, downloads.get());
        assertTrue(shownDialog() == null);

        PreferenceUtils.putLong("today_first_show_time", 0);
        UpdateDialogs.getInstance().setCallback(downloads::incrementAndGet);
        shownDialog().findViewById(R.id.btn_agree_upgrade).performClick();
        assertEquals(1, downloads.get());

        List<String> logged = new ArrayList<>();
        for (ActLogEntry entry : ActLogStore.getInstance(activity).queryEntries(10)) {
            logged.add(entry.getActEntryId() + " " + entry.getType());
        }
        assertTrue(logged.toString(), logged.containsAll(List.of("1020016 close", "1020016 click")));
        assertFalse(logged.contains("1020016 show") && logged.indexOf("1020016 show") > logged.indexOf("1020016 close"));
    }

    @Test
    public void anApkAlreadyDownloadedIsKnownByItsMd5AndInstalledWithoutDownloading() throws Exception {
        int downloads = downloads();
        BusinessEndpoints.publishRelease(server, "9.9.9", "3", "silent", apk);
        Files.write(Paths.get(UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk")), apk);

        UpdateManager.getInstance().checkUpdate(activity);
        XmFixture.await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.btn_agree_upgrade).performClick();

        assertInstalls(nextStarted());
        assertEquals(downloads, downloads());
    }

    @Test
    public void aSilentDownloadThatBrokeOffGoesOnWhenTheNetworkTurnsToWifi() throws Exception {
        NetChangeReceiver.register(activity.getApplicationContext());
        int downloads = downloads();
        BusinessEndpoints.publishRelease(server, "9.9.9", "3", "silent", apk);
        new File(UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk")).delete();
        StandInServer.Endpoint release = server.endpoint("/apk/release.apk");
        server.route("/apk/release.apk", request -> {
            server.route("/apk/release.apk", release);
            return new StandInServer.Reply(503, "text/plain", new byte[0]);
        });
        network(ConnectivityManager.TYPE_WIFI);
        UpdateManager.getInstance().checkUpdate(activity);
        XmFixture.await(() -> downloads() == downloads + 1);
        XmFixture.settle();

        network(ConnectivityManager.TYPE_MOBILE);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        XmFixture.settle();
        assertEquals(downloads + 1, downloads());

        network(ConnectivityManager.TYPE_WIFI);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        XmFixture.await(() -> new File(UpdateFileUtils.getLocalPath(server.url() + "/apk/release.apk")).exists());
        assertEquals(downloads + 2, downloads());
    }
}

package com.xm.xmlog;

import static com.xm.XmFixture.app;
import static com.xm.XmFixture.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.xm.XmFixture;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.XmCommonSdk;
import com.xm.xmcommon.business.cache.HostLinkConfig;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmlog.entry.ActLogEntry;
import com.xm.xmlog.storage.ActLogStore;
import com.xm.xmlog.storage.PageOnlineLogStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XMLogSdkTest {

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static void act(String actId) {
        ActLogStore.getInstance(app()).insert(new ActLogEntry.Builder().setActId(actId).setType("show").build());
    }

    @Test
    public void logsGoOldestFirstToTheirServersAndAreDeletedOnceSent() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        server = XmFixture.start(false);
        XMLogSdk.getInstance().init(app());
        XmFixture.await(() -> logs(server, "install") == 1);

        act("a1");
        act("a2");
        PageOnlineLogStore.getInstance(app()).insertContent("{\"page\":\"home\",\"duration\":12}");
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        XMLogSdk.getInstance().onAppStarted();
        XmFixture.await(() -> logs(server, "activity2") == 2 && logs(server, "batchontime") == 1
                && logs(server, "ontime") == 1 && logs(server, "open") == 1 && logs(server, "reportpower") == 1);
        XmFixture.await(() -> ActLogStore.getInstance(app()).getCount() == 0
                && PageOnlineLogStore.getInstance(app()).getCount() == 0);

        JSONArray sent = new JSONObject(server.received("/apppubliclogs_act/activity2").get(0).text()).getJSONArray("logs");
        assertEquals("a1", sent.getJSONObject(0).getString("actid"));
        assertEquals("a2", sent.getJSONObject(1).getString("actid"));
        String power = server.received("/apppubliclogs/reportpower").get(0).form().get("power");
        assertEquals("1", new JSONObject(power).getString("location"));
        assertEquals(1, logs(server, "install"));
    }

    @Test
    public void aLogIsKeptUntilTheServerTookIt() throws Exception {
        server = XmFixture.start(false);
        StandInServer gone = StandInServer.start();
        String goneUrl = gone.url();
        gone.stop();
        System.setProperty(StandInServer.SETTING, goneUrl);
        HostLinkConfig.getInstance().requestConfig();
        XMLogSdk.getInstance().init(app());
        act("a1");
        XMLogSdk.getInstance().onAppStarted();
        XmFixture.settle();
        assertEquals(1, ActLogStore.getInstance(app()).getCount());

        System.setProperty(StandInServer.SETTING, server.url());
        HostLinkConfig.getInstance().requestConfig();
        XMLogSdk.getInstance().onAppStarted();
        XmFixture.await(() -> ActLogStore.getInstance(app()).getCount() == 0);
        assertEquals(1, logs(server, "activity2"));
        assertEquals(1, logs(server, "install"));
    }

    @Test
    public void shareInstallDataIsStoredThenUploadedOnceByTheLogSdk() throws Exception {
        server = XmFixture.start(false);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "INV9"));
        XmCommonSdk.getInstance().initShareInstall(app(),
                "{\"qqid\":\"qq123\",\"invite_code\":\"INV9\",\"from\":\"wechat\",\"installbatchid\":\"b42\"}");
        assertFalse(ShareInstallManager.isInstallDataEmpty());
        assertEquals("wechat", CommonParams.getShareInstallFrom());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        XMLogSdk.getInstance().init(app());
        XmFixture.await(() -> "qq123".equals(CommonParams.getCleanQid()));
        StandInServer.Request upload = server.received("/apppubliclogs/shareinstall").get(0);
        assertEquals("b42", upload.form().get("installbatchid"));
        ShareInstallManager.uploadPendingData();
        XmFixture.settle();
        assertEquals(1, logs(server, "shareinstall"));
    }
}

package com.pelraria.busniess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;

import com.drarelin.isawit.StartHost;
import com.pelraria.business.BizFixture;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.lib.common.utils.ClickUtils;

import com.xm.xmlog.XMLogSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A first start of the program up to the login screen; agreedBefore: the agreement was taken on an earlier start. */
public final class LoginScreen {

    final StandInServer server;
    final LoginIdiomsActivity activity;

    LoginScreen(boolean agreedBefore) throws Exception {
        GamePage.inTheBackground();
        server = BizFixture.start();
        // the log SDK as the app started it, which BizFixture's reset of the common SDK dropped
        XMLogSdk.getInstance().init(RuntimeEnvironment.getApplication());
        // the clock starts again with each test; a click kept from an earlier one would be "too soon"
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClick", 0L);
        if (agreedBefore) {
            PreferenceUtils.putBoolean("key_show_bdd_privacy_policy", false);
        }
        activity = (LoginIdiomsActivity) new StartHost().start();
    }

    /** Runs the program until the condition holds, for up to 10 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartHost.run(100);
        }
        if (!condition.getAsBoolean()) {
            fail("did not happen in time");
        }
    }

    static void click(View view) throws InterruptedException {
        view.performClick();
        StartHost.run(200);
    }

    static void assertToast(String text) {
        assertEquals(text, StartHost.toast());
    }
}

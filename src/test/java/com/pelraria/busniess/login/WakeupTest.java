package com.pelraria.busniess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarelin.isawit.BaseApplication;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.busniess.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A launch of the app while its game screen is alive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WakeupTest {

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
    }

    private static WelcomeActivity launch(GamePage game, String from) {
        Intent launch = game.activity.getPackageManager().getLaunchIntentForPackage(game.activity.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch.putExtra("from_key", from).putExtra("page", "sign"))
                .setup().get();
    }

    @Test
    public void aWakeupForwardsItsExtrasToTheGameAndAnyOtherLaunchJustCloses() throws Exception {
        GamePage game = GamePage.start();

        WelcomeActivity wakeup = launch(game, "wakeup");
        assertTrue(wakeup.isFinishing());
        Intent next = shadowOf(wakeup).getNextStartedActivity();
        assertEquals(MainGameH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("sign", next.getStringExtra("page"));
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        WelcomeActivity other = launch(game, "icon");
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}

package com.drarelin.isawit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.pelraria.busniess.login.helper.LoginHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.AppEndpoints;
import standin.StandInServer;

/**
 * Starts the program (README: "Start the program"): the stand-in server runs and the setting
 * isawit.server points the app at it; the Application of the manifest starts (named again in
 * @Config, as the unit tests run on a bare one; checked against the manifest), then the launcher
 * activity, and the program is followed to the screen it settles on. That screen is written as a
 * PNG (target/start/SCREEN.png) and its texts are printed. -Dstart.account=PHONE starts with the
 * account of that phone stored (as after an earlier login).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class ProgramStart {

    private static StandInServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = StandInServer.startAndPointAppAtIt();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("the manifest's Application", app.getApplicationInfo().className, app.getClass().getName());
        String phone = System.getProperty("start.account");
        if (phone != null && !phone.isEmpty()) {
            LoginHelper.saveAccount(AppEndpoints.signUp(server, phone), 1);
        }
        Activity screen = new StartHost().start();
        File png = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
        StartHost.writePng(StartHost.draw(screen), png);
        System.out.println("screen: " + screen.getClass().getName() + (StartHost.shownDialog() != null ? " (with a dialog)" : ""));
        System.out.println("picture: " + png.getAbsolutePath());
        for (String text : StartHost.texts(screen)) {
            System.out.println("text: " + text);
        }
    }
}

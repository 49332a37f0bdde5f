package com.pelraria.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.EditText;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.drarelin.isawit.StartHost;
import com.pelraria.business.BizFixture;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.identify.dialog.AntiBindIdentityDialog;
import com.pelraria.identify.manager.IdentifyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.AppEndpoints;
import standin.StandInServer;

/**
 * The real-name check at start: a signed-in start polls the config, which turns the
 * anti-indulgence switch on; the next start asks an account the server does not know as
 * identified for its name and ID number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IdentityCheckTest {

    private StandInServer server;
    private String token;

    /** The first start polls the config, which turns the switch on; the dialog the second start shows. */
    private Dialog askedAtTheSecondStart() throws Exception {
        server = BizFixture.start();
        token = GamePage.start(server, AppEndpoints.signUp(server, "13900000701"), 1).token;
        BizFixture.start();
        GamePage.inTheBackground();
        new StartHost().start();
        return StartHost.shownDialog();
    }

    @After
    public void backInTheBackground() {
        GamePage.inTheBackground();
        ReflectionHelpers.setStaticField(IdentifyManager.class, "dialog", null);
        server.store.remove("identify." + token);
    }

    @Test
    public void aNameAndIdNumberIdentifyTheAccount() throws Exception {
        Dialog dialog = askedAtTheSecondStart();
        assertTrue(dialog instanceof AntiBindIdentityDialog);
        // on the game screen, not on the start screen that leaves
        assertTrue(((ContextWrapper) dialog.getContext()).getBaseContext() instanceof MainGameH5Activity);
        submit(dialog, "张三", "11010519491231002X");
        assertFalse(dialog.isShowing());
        assertTrue(server.store.containsKey("identify." + token));
    }

    @Test
    public void emptyFieldsAndAMalformedIdNumberAreRefusedWithTheirMessages() throws Exception {
        Dialog dialog = askedAtTheSecondStart();
        submit(dialog, "", "11010519491231002X");
        assertEquals("请输入真实姓名", StartHost.toast());
        submit(dialog, "张三", "");
        assertEquals("请输入正确的身份证号", StartHost.toast());
        submit(dialog, "张三", "110105194912310021");
        assertEquals("身份证号格式不正确", StartHost.toast());
        assertTrue(dialog.isShowing());
        assertNull(server.store.get("identify." + token));
    }

    private static void submit(Dialog dialog, String name, String idNumber) throws Exception {
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_identifyCode)).setText(idNumber);
        dialog.findViewById(R.id.btn_sure).performClick();
        StartHost.run(500);
    }
}

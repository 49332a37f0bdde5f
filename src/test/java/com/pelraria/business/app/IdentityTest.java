package com.pelraria.business.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelraria.business.AppContext;
import com.pelraria.business.BizFixture;
import com.pelraria.business.R;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.app.util.ChannelUtils;
import com.pelraria.business.app.util.QidManager;
import com.pelraria.business.app.util.UserAgentProvider;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @Test
    public void theAccountChannelQidAndHostsMakeTheAppsIdentity() throws Exception {
        StandInServer server = BizFixture.start();
        Context context = AppContext.getContext();
        assertTrue(UrlConfig.ANDROID_UPDATE_URL.startsWith(server.url() + "/"));

        AccountInfo account = new AccountInfo();
        account.token = "lt-42";
        LoginInfo weChat = new LoginInfo();
        weChat.type = 2;
        weChat.nickname = "wx-user";
        account.logins.add(weChat);
        AccountManager.getInstance(context).setAccountInfo(account);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        AccountManager stored = AccountManager.getInstance(context);
        assertTrue(AppCommonParams.isLoggedIn());
        assertEquals("lt-42", AppCommonParams.getAccountToken());
        assertEquals("wx-user", stored.getLoginInfo(2).nickname);
        assertNull(stored.getLoginInfo(3));
        stored.logout();
        assertFalse(AppCommonParams.isLoggedIn());
        assertEquals("0", AppCommonParams.getLoginFlag());

        String channel = ChannelUtils.getChannel(context);
        assertEquals(context.getString(R.string.default_qid), channel);
        QidManager.initQid(context);
        String qid = channel + new SimpleDateFormat("yyMMdd").format(new Date());
        assertEquals(qid, AppCommonParams.getInviteCode());
        assertEquals(qid, PreferenceUtils.getString("key_app_qid", null));

        String agent = UserAgentProvider.getUserAgent();
        assertFalse(agent.isEmpty());
        assertEquals(agent, PreferenceUtils.getString("user_agent", null));
    }
}

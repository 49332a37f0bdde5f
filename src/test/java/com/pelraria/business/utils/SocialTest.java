package com.pelraria.business.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelraria.business.AppContext;
import com.pelraria.business.BizFixture;
import com.pelraria.business.utils.social.QqSdkManager;
import com.pelraria.business.utils.social.WxApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatAndQqTellWhetherTheirAppIsInstalled() throws Exception {
        BizFixture.start();
        Context context = AppContext.getContext();
        WxApiManager wx = WxApiManager.getInstance(context);
        QqSdkManager qq = QqSdkManager.getInstance(context);
        assertFalse(wx.isWxInstalled());
        assertFalse(qq.isQqInstalled());

        install(context, "com.tencent.mobileqq");
        assertTrue(qq.isQqInstalled());
    }
}

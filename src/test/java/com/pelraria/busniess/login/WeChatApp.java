package com.pelraria.busniess.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.drarelin.isawit.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The WeChat app's part: installed with WeChat's signature (as the served SDK checks it), it takes
 * the auth request the app sent and answers it through the SDK's channel to the app's
 * WXEntryActivity, which the host then starts.
 */
public final class WeChatApp {

    private WeChatApp() {
    }

    public static void install() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        String signature = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The auth request the app sent to WeChat last, or null. */
    public static SendAuth.Req sentAuth() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return sent == null || !"com.tencent.mm".equals(sent.getComponent().getPackageName())
                ? null : new SendAuth.Req(sent.getExtras());
    }

    /** WeChat's answer to the auth request (errCode, and the auth code when granted), as the app receives it. */
    public static WXEntryActivity answer(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
    }
}

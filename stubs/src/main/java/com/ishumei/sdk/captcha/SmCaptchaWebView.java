package com.ishumei.sdk.captcha;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

/**
 * Stand-in for Shumei's captcha view (a verification service; can't be had): instead of the
 * slider page it shows one "tap to verify" area. initWithOption tells the listener it is ready;
 * a tap passes the captcha with a new rid (made from the organization, app and device given).
 */
public class SmCaptchaWebView extends FrameLayout {

    private SmOption option;
    private ResultListener listener;
    private final TextView prompt;

    public SmCaptchaWebView(Context context) {
        super(context);
        prompt = new TextView(context);
        prompt.setText("点击完成验证");
        prompt.setGravity(Gravity.CENTER);
        prompt.setBackgroundColor(Color.WHITE);
        prompt.setTextColor(Color.DKGRAY);
        addView(prompt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        prompt.setOnClickListener(v -> pass());
    }

    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence rid, boolean pass);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    /** 0 when set up; 1 (and onError) without an organization. */
    public int initWithOption(SmOption option, ResultListener listener) {
        this.option = option;
        this.listener = listener;
        if (option == null || option.organization == null || option.organization.isEmpty()) {
            listener.onError(1);
            return 1;
        }
        listener.onReady();
        return 0;
    }

    public void reloadCaptcha() {
        if (listener != null) {
            initWithOption(option, listener);
        }
    }

    private void pass() {
        if (listener == null || option == null) {
            return;
        }
        String seed = option.organization + "|" + option.appId + "|" + option.deviceId + "|" + System.nanoTime();
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes()).toString(), true);
    }
}

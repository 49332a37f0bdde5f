package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the Shumei anti-fraud SDK, which can't be had here. create() derives the device id
 * on the device itself (a digest of the organization, the app and the device's ANDROID_ID) where
 * the SDK would get one from its servers; the server-id callback gets it on the main looper.
 */
public final class SmAntiFraud {

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String ainfoKey;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** create() had no organization to work for. */
    public static final int ERROR_NOT_CREATED = -1;

    private static volatile String deviceId;

    private SmAntiFraud() {
    }

    public static void create(Context context, SmOption option) {
        if (option == null || option.organization == null || option.organization.isEmpty()) {
            deviceId = null;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "SM" + hex(option.organization + "|" + option.appId + "|" + context.getPackageName()
                + "|" + androidId).substring(0, 40);
    }

    public static void registerServerIdCallback(final IServerSmidCallback callback) {
        final String id = deviceId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != null) {
                callback.onSuccess(id);
            } else {
                callback.onError(ERROR_NOT_CREATED);
            }
        });
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static String hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

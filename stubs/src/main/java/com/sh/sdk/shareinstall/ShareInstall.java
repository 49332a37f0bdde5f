package com.sh.sdk.shareinstall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the ShareInstall SDK (install attribution; can't be had): the invite page leaves
 * the install's share data, a JSON object, on the clipboard, and the SDK reads it from there on
 * the first start. getInstallParams answers on the main looper with that JSON, or "" when the
 * clipboard holds none.
 */
public class ShareInstall {

    private static final ShareInstall instance = new ShareInstall();

    private Context context;

    public interface InstallListener {
        void onGetInstallFinish(String data);
    }

    public static ShareInstall getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getInstallParams(final InstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInstallFinish(readClipboard()));
    }

    private String readClipboard() {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = manager == null ? null : manager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            String text = clip.getItemAt(0).getText().toString().trim();
            return new JSONObject(text).toString();
        } catch (Exception e) {
            return "";
        }
    }
}

package com.fenvenex.shadow.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The system toast.
 */
public class XMPrimaryToast {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}

package com.pelraria.business.common.toast.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;

/**
 * A toast drawn in the activity's own window, for where system toasts can't show (notifications
 * off): the same layouts as PrimaryToast, laid over the activity's content in its centre and
 * taken away after the toast duration.
 */
public class CustomToast {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final View view;
    private final int duration;

    private CustomToast(Context context, int layout, int textId, int background, String text, int duration) {
        this.activity = (Activity) context;
        this.view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(textId)).setText(text);
        view.setBackgroundResource(background);
        this.duration = duration;
    }

    public static CustomToast makeOvalToast(Context context, String text, int duration) {
        return new CustomToast(context, R.layout.layout_toast_oval, R.id.tv_msg, R.drawable.bg_soild_70000000, text, duration);
    }

    public static CustomToast makeBgToast(Context context, String text, int duration) {
        return new CustomToast(context, R.layout.layout_toastwithbg, R.id.msg, R.drawable.sharp_toast_day, text, duration);
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }, duration == Toast.LENGTH_LONG ? 3500 : 2000);
    }
}

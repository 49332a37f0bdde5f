package com.fenvenex.shadow.toast.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn inside the activity's own window, for when system toasts are blocked (notifications
 * turned off). It sits near the bottom and goes away after the toast's duration.
 */
public class CustomToast {
    private static final int SHORT_MS = 2000;
    private static final int LONG_MS = 3500;

    private final Activity activity;
    private final String text;
    private final int duration;

    private CustomToast(Activity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    public static CustomToast makeText(Context context, String text, int duration) {
        return new CustomToast((Activity) context, text, duration);
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        view.setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (64 * density);
        content.addView(view, params);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }, duration == Toast.LENGTH_LONG ? LONG_MS : SHORT_MS);
    }
}

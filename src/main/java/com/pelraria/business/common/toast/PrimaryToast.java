/*
 * Builds toasts from custom layouts and makes their display tolerant of failures inside the
 * framework's toast machinery. A factory method inflates a layout, keeps its text view for
 * setText, and sets gravity and background. show then swaps the view's context for a
 * ToastContextWrapper (on API 25 only). It also replaces the handler inside the toast's private TN
 * object with a HandlerWrapper, which forwards messages to the original handler and catches
 * exceptions. The reflective fields are resolved once in the static block and shared by all
 * instances.
 */
package com.pelraria.business.common.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;

import java.lang.reflect.Field;

public class PrimaryToast extends Toast {
    private TextView messageView = null;
    /**
     * Toast's private mTN field and the mHandler field of its type. Both stay null if the lookup
     * fails; hookToastHandler then throws inside its try, and the toast shows with its original
     * handler.
     */
    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    public PrimaryToast(Context context) {
        super(context);
    }

    private static void hookToastHandler(Toast toast){
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // The wrapper takes the handler's place in TN, so messages sent through mHandler are
            // dispatched by the wrapper and reach the original handler only through
            // HandlerWrapper.handleMessage.
            handlerField.set(tn, new HandlerWrapper(preHandler));
        } catch (Exception e) {
            // ignore
        }
    }

    public static PrimaryToast makeBgToast(Context context, CharSequence text, int duration) {
        PrimaryToast legalToast = new PrimaryToast(context);
        LayoutInflater mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflate.inflate(R.layout.layout_toastwithbg, null);
        // messageView is set only here and in makeOvalToast, so setText and show need a toast
        // built by one of these factories; the bare constructor leaves both the text view and the
        // custom view unset.
        legalToast.messageView = (TextView) layout.findViewById(R.id.msg);
        legalToast.messageView.setText(text);

        legalToast.setView(layout);
        legalToast.setDuration(duration);
        legalToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        legalToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        return legalToast;
    }

    public static PrimaryToast makeOvalToast(Context context, CharSequence text, int duration) {
        PrimaryToast legalToast = new PrimaryToast(context);
        LayoutInflater mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflate.inflate(R.layout.layout_toast_oval, null);
        legalToast.messageView = (TextView) layout.findViewById(R.id.tv_msg);
        legalToast.messageView.setText(text);

        legalToast.setView(layout);
        legalToast.setDuration(duration);
        legalToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        legalToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_soild_70000000));

        return legalToast;
    }

    /**
     * Writes into the custom layout's text view rather than the framework's default message view.
     */
    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public void show() {
        View view = getView();
        fixViewContext(view, new ToastContextWrapper(view.getContext()));
        // Runs just before super.show so the wrapper is in place before the framework posts show
        // and hide messages for this toast.
        hookToastHandler(this);
        super.show();
    }

    /**
     * On API 25, replaces the view's mContext with the given context.
     * @param view View
     * @param newContext New Context
     */
    private static void fixViewContext(@NonNull View view, @NonNull Context newContext) {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                Field mContextField = View.class.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(view, newContext);
            } catch (Throwable ignore) {
                // A reflection failure is only printed, and the view keeps its original context.
                ignore.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds the wrapper to the calling thread's looper, which
     * ToastHelper makes the main thread. dispatchMessage catches and logs what escapes
     * super.dispatchMessage, such as a posted Runnable throwing. A plain message goes through
     * super to handleMessage, which forwards to target and drops its exceptions.
     */
    public static class HandlerWrapper extends Handler {
        private Handler target;
        public HandlerWrapper(Handler handler) {
            target = handler;
        }
        @Override
        public void dispatchMessage(Message msg) {
            try{
                super.dispatchMessage(msg);
            }catch (Exception e){
                Log.e("ToastHook", "e:" + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}

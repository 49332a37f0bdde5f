/*
 * Proxy handler that forwards every call to a wrapped target object. After a call named
 * enqueueToast with three arguments, it patches the second argument through reflection. hookToast
 * first tries to install a callback on that object's mHandler field and falls back to wrapping its
 * mShow runnable. Either way, errors thrown while the handler or runnable runs are printed instead
 * of propagating.
 */
package com.pelraria.lib.errorfix.toast;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ToastServiceHandler implements InvocationHandler {
    private Object target;

    public ToastServiceHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        try {
            // The real call goes first; the hook runs only after it returns normally.
            result = method.invoke(this.target, args);
            String methodName = method.getName();
            if ("enqueueToast".equals(methodName) && args != null && args.length == 3) {
                hookToast(args[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Wraps the toast's handler callback, or else its show runnable, so that exceptions are swallowed.
    private static void hookToast(Object toast) {
        if (toast == null) {
            return;
        }
        Object handler = ReflectUtils.getFieldValue(toast, "mHandler");
        if ((handler instanceof Handler)) {
            // A successful callback install is enough, so mShow is left untouched.
            if (ReflectUtils.setFieldValue(handler, "mCallback", new SafeHandlerCallback((Handler) handler))) {
                return;
            }
        }
        Object show = ReflectUtils.getFieldValue(toast, "mShow");
        if ((show instanceof Runnable)) {
            ReflectUtils.setFieldValue(toast, "mShow", new SafeRunnable((Runnable) show));
        }
    }


    private static class SafeHandlerCallback implements Handler.Callback {
        private Handler handler;

        SafeHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                this.handler.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }


    private static class SafeRunnable implements Runnable {
        private final Runnable delegate;

        SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

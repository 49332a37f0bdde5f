package com.pelraria.business.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The context PrimaryToast gives its view on API 25: the toast's window is added through this
 * context's application context, whose window manager drops the BadTokenException thrown when
 * the toast's token has already gone, instead of crashing.
 */
class ToastContextWrapper extends ContextWrapper {

    ToastContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                if (Context.WINDOW_SERVICE.equals(name) && service != null) {
                    return safeWindowManager((WindowManager) service);
                }
                return service;
            }
        };
    }

    private static WindowManager safeWindowManager(final WindowManager target) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            if ("addView".equals(method.getName())
                                    && e.getCause() instanceof WindowManager.BadTokenException) {
                                Log.e("ToastHook", "toast window token gone: " + e.getCause().getMessage());
                                return null;
                            }
                            throw e.getCause();
                        }
                    }
                });
    }
}

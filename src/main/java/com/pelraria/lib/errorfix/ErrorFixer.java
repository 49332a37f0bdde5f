package com.pelraria.lib.errorfix;

import android.widget.Toast;

import com.pelraria.lib.errorfix.toast.ReflectUtils;
import com.pelraria.lib.errorfix.toast.ToastServiceHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Installs ToastServiceHandler as a proxy over the toast service, so that a toast whose window is
 * already gone does not crash the app.
 */
public class ErrorFixer {

    public static void install() {
        try {
            Object service = ReflectUtils.callStaticMethod(Toast.class, "getService");
            if (service == null) {
                return;
            }
            Class<?> serviceType = Class.forName("android.app.INotificationManager");
            Object proxy = Proxy.newProxyInstance(Toast.class.getClassLoader(),
                    new Class[]{serviceType}, new ToastServiceHandler(service));
            Field field = ReflectUtils.findField(Toast.class, "sService");
            field.setAccessible(true);
            field.set(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

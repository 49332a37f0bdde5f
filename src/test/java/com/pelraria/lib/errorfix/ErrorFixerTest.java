package com.pelraria.lib.errorfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorFixerTest {

    /** The toast service of older releases, whose enqueueToast takes three arguments. */
    public interface OldToastService {
        void enqueueToast(String pkg, Object callback, int duration);
    }

    /** A toast's TN: its handler shows the window, which is gone. */
    static class GoneWindowToast {
        int shows;
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                shows++;
                throw new WindowManager.BadTokenException("window is gone");
            }
        };
    }

    @Test
    public void proxyForwardsToastCallsAndSwallowsTheWindowFailure() throws Throwable {
        List<String> calls = new ArrayList<>();
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{INotificationManager.class, OldToastService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ReflectionHelpers.setStaticField(Toast.class, "sService", service);

        ErrorFixer.install();

        Object installed = ReflectionHelpers.getStaticField(Toast.class, "sService");
        assertTrue(Proxy.isProxyClass(installed.getClass()) && installed != service);
        Method enabled = INotificationManager.class.getMethod("areNotificationsEnabled", String.class);
        assertEquals(Boolean.TRUE, enabled.invoke(installed, "pkg"));
        assertEquals("areNotificationsEnabled", calls.get(0));

        GoneWindowToast toast = new GoneWindowToast();
        InvocationHandler handler = Proxy.getInvocationHandler(installed);
        handler.invoke(installed, OldToastService.class.getMethod("enqueueToast",
                String.class, Object.class, int.class), new Object[]{"pkg", toast, 0});
        assertEquals("enqueueToast", calls.get(1));

        toast.mHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toast.shows);
    }
}

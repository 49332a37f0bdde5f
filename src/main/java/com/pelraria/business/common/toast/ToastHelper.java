/*
 * Shows text toasts from any thread by moving the work onto the main looper and then choosing
 * between a PrimaryToast and an activity-bound CustomToast. showToast uses oval layouts and
 * showCustomToast uses background layouts with an extra fallback path; both first return silently
 * for an activity that is finishing or destroyed. When ContextChecker reports the context alive, a
 * PrimaryToast is used. Otherwise the given activity, or one taken from ActivityStack, hosts a
 * CustomToast, and if none qualifies nothing is shown. Exceptions while building or showing are
 * printed and dropped.
 */
package com.pelraria.business.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.toast.custom.CustomToast;
import com.pelraria.lib.common.utils.ContextChecker;

public class ToastHelper {
    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread where
     * the toast views are created.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 圆角toast。
     */
    public static void showToast(final Context context, final String message, final int duration) {
        if (isOnMainThread()) {
            showNow(context, message, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, message, duration);
                }
            });
        }
    }

    /**
     * 方形toast，出问题时容灾处理。
     */
    public static void showCustomToast(final Context context, final String message, final int duration) {
        if (isOnMainThread()) {
            showWithFallback(context, message, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showWithFallback(context, message, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String message, int duration) {
        try {
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // Activity.isDestroyed exists only from API 17, so older versions rely on the
                // isFinishing check alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed()) return;
                }
            }
            if (isContextAlive(context)) {
                PrimaryToast.makeOvalToast(context, message, duration).show();
            } else {
                // Fallback when ContextChecker reports the context dead: an activity context hosts
                // the CustomToast itself. Any other context borrows the top activity, which is
                // only checked for null here, unlike in showViaActivity.
                if (context instanceof Activity) {
                    CustomToast.makeOvalToast(context, message, duration).show();
                } else {
                    if (ActivityStack.getTopActivity() != null) {
                        CustomToast.makeOvalToast(ActivityStack.getTopActivity(), message, duration).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showWithFallback(Context context, String message, int duration) {
        try {
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed()) return;
                }
            }
            String[] vivos = new String[]{"VIVO X9", "VIVO Y66I A", "VIVO Y79A", "VIVO Y66I"};
            for (String model : vivos) {
                // Requires an exact model match together with API 25 (N_MR1). Example: a device
                // whose model string equals the last list entry always takes the activity path on
                // API 25, while the same model on API 26 goes on to the check below.
                if (model.equals(AppCommonParams.getPhoneModel()) && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    showViaActivity(context, message, duration);
                    return;
                }
            }
            // The isOppoR11 check forces the PrimaryToast path for that one model even when
            // ContextChecker reports the context dead.
            if (isContextAlive(context) || isOppoR11()) {
                PrimaryToast.makeBgToast(context, message, duration).show();
            } else {
                showViaActivity(context, message, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showViaActivity(Context context, String message, int duration) {
        if (context instanceof Activity) {
            CustomToast.makeBgToast(context, message, duration).show();
        } else {
            // A non-activity context, such as the application context from ToastUtil, is replaced
            // by the top activity and then the previous one. If neither passes isActivityAlive,
            // the toast is dropped.
            Activity activity = ActivityStack.getTopActivity();
            if (isActivityAlive(activity)) {
                CustomToast.makeBgToast(activity, message, duration).show();
            } else {
                activity = ActivityStack.getPreviousActivity();
                if (isActivityAlive(activity)) {
                    CustomToast.makeBgToast(activity, message, duration).show();
                }
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                // Below API 17 there is no isDestroyed, so any non-finishing activity counts as
                // alive.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return true;
                } else {
                    return !activity.isDestroyed();
                }
            }
        }
        return false;
    }

    private static boolean isOppoR11() {
        if ("OPPO R11".equals(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isContextAlive(Context context) {
        return ContextChecker.isAlive(context);
    }

    private static boolean isOnMainThread() {
        // Looper.myLooper is null on a thread without a looper, so such threads compare unequal
        // and post to mainHandler.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}

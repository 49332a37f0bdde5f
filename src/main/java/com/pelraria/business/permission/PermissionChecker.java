package com.pelraria.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app asks for: the basic ones (phone state, storage) it needs to run
 * as meant, and the extra ones (location) it asks for later.
 */
public class PermissionChecker {

    private static final String[] BASIC = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final String[] EXTRA = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /** The basic permissions not granted yet. */
    public static List<String> getMissingPermissions(Context context) {
        return denied(context, BASIC);
    }

    /** The extra permissions not granted yet. */
    public static List<String> getDeniedExtraPermissions(Context context) {
        return denied(context, EXTRA);
    }

    public static boolean isGranted(Context context) {
        return getMissingPermissions(context).isEmpty();
    }

    /** Asks for every basic and extra permission not granted yet. */
    public static void requestPermissions(Activity activity, int requestCode) {
        List<String> wanted = getMissingPermissions(activity);
        wanted.addAll(getDeniedExtraPermissions(activity));
        if (!wanted.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(wanted.toArray(new String[0]), requestCode);
        }
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                out.add(permission);
            }
        }
        return out;
    }
}

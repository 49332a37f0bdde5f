/*
 * Reads the SIM subscriber ID through TelephonyManager with the application context. It returns an
 * empty string if the call throws, for example a SecurityException without phone-state permission;
 * a null from TelephonyManager is returned as is.
 */
package com.pelraria.business.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelraria.business.AppContext;

public class SubscriberInfo {
    @SuppressLint("MissingPermission")
    public static String getSubscriberId3() {
        String subscriberId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }
}

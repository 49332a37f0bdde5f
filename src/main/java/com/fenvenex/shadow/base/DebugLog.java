/*
 * Gates Android logging on a device check: every log method writes through android.util.Log only
 * when the value from CellInfoUtil.getImei is one of the entries in testDeviceIds. That value is
 * cached in deviceId after the first non-blank read, and each check goes through
 * DelegatingHostEnvironment.getInstance, so initialization must come first.
 */
package com.fenvenex.shadow.base;

import android.util.Log;

import com.fenvenex.shadow.util.CellInfoUtil;

import java.util.HashSet;
import java.util.Set;

public class DebugLog {
  private static final String TAG = "q";
  private static Set<String> testDeviceIds = new HashSet<String>();
  private static String deviceId;

  static {
    testDeviceIds.add("864890030349103");
    testDeviceIds.add("357755071651465");
  }

  private static boolean isTestDevice() {
    // A blank or failed read leaves deviceId unset, so the read is retried on every log call; the
    // empty catch keeps logging calls from throwing.
    if (DelegatingHostEnvironment.getInstance().isBlank(deviceId)) {
      try {
        deviceId = CellInfoUtil.getImei(DelegatingHostEnvironment.getInstance().getContext());
      } catch (Exception ex) {
        
      }
    }

    return !DelegatingHostEnvironment.getInstance().isBlank(deviceId) && testDeviceIds.contains(deviceId);
  }


  public static void logDebug(String tag, String msg) {
    if (isTestDevice()) {
      Log.d(tag, msg);
    }
  }

  public static void logDebugThrowable(String tag, String msg, Throwable tr) {
    if (isTestDevice()) {
      Log.d(tag, msg, tr);
    }
  }

  public static void logError(String tag, String msg, Throwable tr) {
    if (isTestDevice()) {
      Log.e(tag, msg, tr);
    }
  }


  public static void logDebugMessage(String msg) {
    if (isTestDevice()) {
      Log.d(TAG, msg);
    }
  }

  public static boolean isLoggingEnabled() {
    return isTestDevice();
  }
}

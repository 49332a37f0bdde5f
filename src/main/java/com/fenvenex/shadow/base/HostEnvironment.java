/*
 * Defines the single service surface the SDK code calls for host facilities: context and process
 * state, files and assets, shared preferences, toasts, unit conversion, parsing and
 * text-formatting helpers, request execution, device and location data, and the URLs used for
 * requests and reports. DelegatingHostEnvironment implements it by forwarding to another
 * implementation, and getInstance exposes it only as this interface type. A method added here must
 * therefore also be added to the delegating class.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mooc.network.core.Request;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HostEnvironment {

  Context getContext();

  File getCacheDir(Context context);

  int getAndroidSdkInt();

  String getManifestValue(Context context, String key);

 
  boolean isActivityValid(Activity activity);

  Map<String, String> getHeaders();

  String readAssetText(Context context, String fileName);

  List<File> listFiles(File dir);

  /**
   * Unlike most methods here, deleteRecursively and cleanDirectory declare IOException, so every
   * caller must handle it.
   */
  void deleteRecursively(File dir) throws IOException;

  void cleanDirectory(File directory) throws IOException;

  void closeQuietly(Closeable closeable);

 
  boolean isHttpUrl(String value);

  String nullToText(String value);

  boolean isBlank(String value);

  String md5Hex(String text);


  float getDimen(Context context, int resId);

  int getColorValue(Context context, int resId);

  int getIntPref(Context context, String key);

 
  int dpToPx(Context context, float dp);

  int spToPx(Context context, float sp);

  int getScreenWidth(Context context);

  void logInfo(String message);

  String shorterOf(String a, String b);

  void writeStringPref(Context context, String key, String value);

  String readPrefString(Context context, String key, String defaultValue);

  long readPrefLong(Context context, String key, long defaultValue);

  void writeLongPref(Context context, String key, long value);

  int readPrefInt(Context context, String key, int defaultValue);

  void showToast(Context context, String text, int duration);

  void clearPref(Context context, String name);

  void removePref(Context context, String key);

  void showToastById(Context context, int resId, int duration);


  boolean isExpired(long timestamp);

  boolean isNotificationEnabled(Context context);

  boolean hasPermission(Context context, String permission);

  boolean isMainProcess();

  String longerOf(String a, String b);

  /**
   * parseInt takes no default, unlike parseLongOr and parseFloatOr, so its result for text that
   * cannot be parsed is left to the implementation.
   */
  int parseInt(String value);

  long parseLongOr(String value, long defaultValue);

  double parseFloatOr(String value, float defaultValue);

  String floatToText(float value);

  String intToText(int value);

  String boolToText(boolean value);

  String longToText(long value);

  int adRequestHash(int a, int b, int c);

  long clampTimeout(int a, long b);

  int nextRandom(int value);

  boolean isDebugMode();

  boolean isForeground();

  NetworkConfig getNetworkConfig();

  DeviceInfo getDeviceInfo();

  CryptoHandler getCryptoHandler();

  ImageLoader getImageLoader();

  void executeTask(ReportListener task);

  /**
   * Registers a callback for foreground and background changes; ActivityLifecycleTracker calls
   * this same callback type through onForeground and onBackground.
   */
  void addForegroundListener(ActivityLifecycleCallback listener);

  /**
   * Takes a Request from the com.mooc.network library, the same type HttpStack.performRequest
   * receives.
   */
  void addRequest(Request<?> request);

  Handler getMainHandler();

  String getCityName();

  String getPositionName();

  String getHistoryPidc();

  String getHistoryCidc();

  String getClientStation();

  String newBatchId();

  String getExtInfoUrl();

  String getPollingUrl();

  String getDspRequestUrl();

  String getUnionRequestUrl();

  String getSdkRequestReportUrl();

  String getSdkReturnReportUrl();

  String getSdkShowReportUrl();

  String getSdkClickReportUrl();

  String getSdkCommonReportUrl();

  String getHbaseLinkUrl();

  String getApkDownloadDir();

  Activity getTopActivity();

  String getCountryName();

  String getProvinceName();
}

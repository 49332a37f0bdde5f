/*
 * Holds the process-wide HostEnvironment and forwards nearly every call to a wrapped delegate.
 * initialize builds an SdkCoreImpl from the host's configuration, wraps it in this class and
 * stores the wrapper as the static instance before calling initModules. Other classes, such as
 * DebugLog, reach host services through getInstance, which returns null until initialize has run.
 * Only getCacheDir and showToastById skip the delegate, calling FileUtils and ToastUtils directly.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.mooc.network.core.Request;
import com.fenvenex.shadow.impl.SdkCoreImpl;
import com.fenvenex.shadow.util.FileUtils;
import com.fenvenex.shadow.util.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DelegatingHostEnvironment implements HostEnvironment {
  /**
   * Set once in the constructor with no null check; a null delegate makes every forwarding call
   * throw NullPointerException.
   */
  private HostEnvironment delegate;
  /**
   * Typed as the interface and assigned only by initialize.
   */
  private static HostEnvironment instance;
  /**
   * Makes initialize run its body once per process; later calls see true and return.
   */
  private static boolean initialized;

  public DelegatingHostEnvironment(HostEnvironment delegate) {
    this.delegate = delegate;
  }

  /**
   * Only the first call has any effect; later calls return at once even with different arguments,
   * so the configuration cannot be replaced. initialized is set before SdkCoreImpl.create runs, so
   * if creation throws, instance stays null and later calls still return without retrying.
   */
  public static void initialize(Application application, NetworkConfig config,
                                DeviceInfo deviceInfo, ServerUrls serverUrls, boolean isDebug,
                                ImageLoader imageLoader, HttpStack httpStack) {
    if (initialized) return;

    initialized = true;
    SdkCoreImpl sdkCore = SdkCoreImpl.create(application, config, deviceInfo, serverUrls, isDebug, imageLoader, httpStack);
    // instance is assigned before initModules, so modules set up on the next line that call
    // getInstance get this wrapper rather than null.
    instance = new DelegatingHostEnvironment(sdkCore);
    sdkCore.initModules();
  }

  /**
   * Returns null before initialize has run; callers such as DebugLog dereference the result
   * directly.
   */
  public static HostEnvironment getInstance() {
    return instance;
  }

  /**
   * The forwarding methods add no checks of their own: arguments, nulls, return values and
   * exceptions, including the IOException from deleteRecursively and cleanDirectory, pass straight
   * through between the caller and delegate.
   */
  @Override
  public Context getContext() {
    return delegate.getContext();
  }

  @Override
  public boolean isMainProcess() {
    return delegate.isMainProcess();
  }

  @Override
  public NetworkConfig getNetworkConfig() {
    return delegate.getNetworkConfig();
  }

  @Override
  public void executeTask(ReportListener task) {
    delegate.executeTask(task);
  }

  @Override
  public void addForegroundListener(ActivityLifecycleCallback listener) {
    delegate.addForegroundListener(listener);
  }

  @Override
  public DeviceInfo getDeviceInfo() {
    return delegate.getDeviceInfo();
  }

  @Override
  public CryptoHandler getCryptoHandler() {
    return delegate.getCryptoHandler();
  }

  @Override
  public ImageLoader getImageLoader() {
    return delegate.getImageLoader();
  }

  @Override
  public void removePref(Context context, String key) {
    delegate.removePref(context, key);
  }

  @Override
  public void clearPref(Context context, String name) {
    delegate.clearPref(context, name);
  }

  @Override
  public Map<String, String> getHeaders() {
    return delegate.getHeaders();
  }

  @Override
  public boolean isActivityValid(Activity activity) {
    return delegate.isActivityValid(activity);
  }

  @Override
  public String longerOf(String a, String b) {
    return delegate.longerOf(a, b);
  }

  @Override
  public String shorterOf(String a, String b) {
    return delegate.shorterOf(a, b);
  }

  @Override
  public float getDimen(Context context, int id) {
    return delegate.getDimen(context, id);
  }

  @Override
  public int dpToPx(Context context, float dp) {
    return delegate.dpToPx(context, dp);
  }


  @Override
  public int spToPx(Context context, float sp) {
    return delegate.spToPx(context, sp);
  }

  @Override
  public int getScreenWidth(Context context) {
    return delegate.getScreenWidth(context);
  }

  @Override
  public int getColorValue(Context context, int id) {
    return delegate.getColorValue(context, id);
  }

  @Override
  public int getIntPref(Context context, String key) {
    return delegate.getIntPref(context, key);
  }

  @Override
  public boolean hasPermission(Context context, String permission) {
    return delegate.hasPermission(context, permission);
  }

  @Override
  public int getAndroidSdkInt() {
    return delegate.getAndroidSdkInt();
  }

  @Override
  public String getManifestValue(Context context, String key) {
    return delegate.getManifestValue(context, key);
  }

  @Override
  public boolean isExpired(long expiredTime) {
    return delegate.isExpired(expiredTime);
  }

  @Override
  public void logInfo(String msg) {
    delegate.logInfo(msg);
  }

  @Override
  public String getApkDownloadDir() {
    return delegate.getApkDownloadDir();
  }

  /**
   * Ignores the delegate and resolves the directory through FileUtils.getCacheDirectory, so a
   * delegate's own getCacheDir is never reached through this wrapper.
   */
  @Override
  public File getCacheDir(Context context) {
    return FileUtils.getCacheDirectory(context);
  }

  @Override
  public void deleteRecursively(File fileOrDir) throws IOException {
    delegate.deleteRecursively(fileOrDir);
  }

  @Override
  public List<File> listFiles(File dir) {
    return delegate.listFiles(dir);
  }

  @Override
  public void cleanDirectory(File directory) throws IOException {
    delegate.cleanDirectory(directory);
  }

  @Override
  public String readAssetText(Context context, String path) {
    return delegate.readAssetText(context, path);
  }

  @Override
  public void closeQuietly(Closeable closeable) {
    delegate.closeQuietly(closeable);
  }

  @Override
  public boolean isNotificationEnabled(Context context) {
    return delegate.isNotificationEnabled(context);
  }

  @Override
  public String readPrefString(Context context, String key, String defaultValue) {
    return delegate.readPrefString(context, key, defaultValue);
  }

  @Override
  public void writeStringPref(Context context, String key, String value) {
    delegate.writeStringPref(context, key, value);
  }

  @Override
  public int readPrefInt(Context context, String key, int defaultValue) {
    return delegate.readPrefInt(context, key, defaultValue);
  }

  @Override
  public long readPrefLong(Context context, String key, long defaultValue) {
    return delegate.readPrefLong(context, key, defaultValue);
  }

  @Override
  public void writeLongPref(Context context, String key, long value) {
    delegate.writeLongPref(context, key, value);
  }

  @Override
  public void showToast(Context context, String text, int duration) {
    delegate.showToast(context, text, duration);
  }


  /**
   * Also bypasses the delegate and calls ToastUtils directly, while showToast above goes through
   * the delegate, so the two toast methods can behave differently.
   */
  @Override
  public void showToastById(Context context, int resId, int duration) {
    ToastUtils.showToastById(context, resId, duration);
  }

  @Override
  public boolean isHttpUrl(String str) {
    return delegate.isHttpUrl(str);
  }

  @Override
  public double parseFloatOr(String value, float dd) {
    return delegate.parseFloatOr(value, dd);
  }

  @Override
  public int parseInt(String str) {
    return delegate.parseInt(str);
  }

  @Override
  public long parseLongOr(String string, long defaultValue) {
    return delegate.parseLongOr(string, defaultValue);
  }

  @Override
  public String nullToText(String origin) {
    return delegate.nullToText(origin);
  }

  @Override
  public boolean isBlank(String value) {
    return delegate.isBlank(value);
  }

  @Override
  public String md5Hex(String text) {
    return delegate.md5Hex(text);
  }

  @Override
  public String floatToText(float dd) {
    return delegate.floatToText(dd);
  }

  @Override
  public String boolToText(boolean dd) {
    return delegate.boolToText(dd);
  }

  @Override
  public String intToText(int dd) {
    return delegate.intToText(dd);
  }

  @Override
  public String longToText(long value) {
    return delegate.longToText(value);
  }

  @Override
  public boolean isDebugMode() {
    return delegate.isDebugMode();
  }

  @Override
  public boolean isForeground() {
    return delegate.isForeground();
  }

  @Override
  public int adRequestHash(int a, int b, int c) {
    return delegate.adRequestHash(a, b, c);
  }

  @Override
  public long clampTimeout(int a, long b) {
    return delegate.clampTimeout(a, b);
  }

  @Override
  public int nextRandom(int value) {
    return delegate.nextRandom(value);
  }


  /**
   * The request goes to the delegate as is; this wrapper keeps no reference to it.
   */
  @Override
  public void addRequest(Request<?> request) {
    delegate.addRequest(request);
  }


  @Override
  public Handler getMainHandler() {
    return delegate.getMainHandler();
  }

  @Override
  public String getCityName() {
    return delegate.getCityName();
  }

  @Override
  public String getPositionName() {
    return delegate.getPositionName();
  }

  @Override
  public String getHistoryPidc() {
    return delegate.getHistoryPidc();
  }

  @Override
  public String getHistoryCidc() {
    return delegate.getHistoryCidc();
  }

  @Override
  public String getClientStation() {
    return delegate.getClientStation();
  }

  @Override
  public String newBatchId() {
    return delegate.newBatchId();
  }

  @Override
  public String getExtInfoUrl() {
    return delegate.getExtInfoUrl();
  }

  @Override
  public String getPollingUrl() {
    return delegate.getPollingUrl();
  }

  @Override
  public String getDspRequestUrl() {
    return delegate.getDspRequestUrl();
  }

  @Override
  public String getUnionRequestUrl() {
    return delegate.getUnionRequestUrl();
  }

  @Override
  public String getSdkRequestReportUrl() {
    return delegate.getSdkRequestReportUrl();
  }

  @Override
  public String getSdkReturnReportUrl() {
    return delegate.getSdkReturnReportUrl();
  }

  @Override
  public String getSdkShowReportUrl() {
    return delegate.getSdkShowReportUrl();
  }

  @Override
  public String getSdkClickReportUrl() {
    return delegate.getSdkClickReportUrl();
  }

  @Override
  public String getSdkCommonReportUrl() {
    return delegate.getSdkCommonReportUrl();
  }

  @Override
  public String getHbaseLinkUrl() {
    return delegate.getHbaseLinkUrl();
  }

  @Override
  public Activity getTopActivity() {
    return delegate.getTopActivity();
  }

  @Override
  public String getCountryName() {
    return delegate.getCountryName();
  }

  @Override
  public String getProvinceName() {
    return delegate.getProvinceName();
  }
}

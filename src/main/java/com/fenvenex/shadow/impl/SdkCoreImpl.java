/*
 * Holds the process-wide host environment as a static singleton that create replaces and
 * getInstance returns. The constructor wires the collaborators: parameter provider, encryptor,
 * request client, image loader, event dispatcher and a main-thread handler. A default is
 * substituted where the caller passes null. initModules is a separate step that starts the URL
 * config, source lookup, activity lifecycle tracking and location. Nearly every interface method
 * delegates to a static utility class or one of those singletons. Requests go to the shared
 * RequestClient, and URL getters read from UrlConfig.
 */
package com.fenvenex.shadow.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mooc.network.core.RequestClient;
import com.mooc.network.core.Request;
import com.fenvenex.shadow.base.ActivityLifecycleCallback;
import com.fenvenex.shadow.base.CryptoHandler;
import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.base.ServerUrls;
import com.fenvenex.shadow.event.EventDispatcher;
import com.fenvenex.shadow.report.DefaultEventDispatcher;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.location.LocationHelper;
import com.fenvenex.shadow.location.SourceHelper;
import com.fenvenex.shadow.location.UrlConfig;
import com.fenvenex.shadow.util.AdUtils;
import com.fenvenex.shadow.util.AppUtils;
import com.fenvenex.shadow.util.CellInfoUtil;
import com.fenvenex.shadow.util.CommonParams;
import com.fenvenex.shadow.util.DisplayUtils;
import com.fenvenex.shadow.util.FileUtils;
import com.fenvenex.shadow.util.IoUtils;
import com.fenvenex.shadow.util.NotificationUtils;
import com.fenvenex.shadow.util.PermissionUtils;
import com.fenvenex.shadow.util.ResourceUtils;
import com.fenvenex.shadow.util.SettingUtil;
import com.fenvenex.shadow.util.SpUtil;
import com.fenvenex.shadow.util.StringUtils;
import com.fenvenex.shadow.util.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SdkCoreImpl implements HostEnvironment {
    /**
     * Null until create runs; each later create call overwrites it.
     */
    private static SdkCoreImpl instance;
    private boolean debugMode;
    private Application application;
    private NetworkConfig paramsProvider;
    private DeviceInfo config;
    private ServerUrls callback;
    private CryptoHandler encryptor;
    private RequestClient requestClient;
    private EventDispatcher eventDispatcher;
    private Handler mainHandler;
    private ImageLoader imageLoader;

    public static SdkCoreImpl getInstance() {
        return instance;
    }

    /**
     * Builds a new instance and publishes it as the singleton. Anything that used an earlier
     * instance keeps that old object.
     */
    public static SdkCoreImpl create(Application application, NetworkConfig requestHelper, DeviceInfo config, ServerUrls callback, boolean isDebug, ImageLoader imageLoader, HttpStack httpStack) {
        instance = new SdkCoreImpl(application, requestHelper, config, callback, isDebug, imageLoader, httpStack);
        return instance;
    }

    private SdkCoreImpl(Application application, NetworkConfig requestHelper, DeviceInfo config, ServerUrls callback, boolean isDebug, ImageLoader imageLoader, HttpStack httpStack) {
        this.application = application;
        // Without a supplied provider, the built-in PresetParamsImpl is used on the application
        // context.
        this.paramsProvider = requestHelper == null ? new PresetParamsImpl(this.application) : requestHelper;
        this.config = config;
        this.callback = callback;
        this.debugMode = isDebug;
        this.encryptor = new EncryptorImpl();
        // The request client must exist before the image loader line, because the default
        // ImageLoaderImpl is built on it.
        this.requestClient = RequestClient.create(this.application, httpStack);
        this.imageLoader = imageLoader == null ? new ImageLoaderImpl(requestClient) : imageLoader;
        this.eventDispatcher = new DefaultEventDispatcher();
        // Bound to the main looper, so work posted through getMainHandler runs on the UI thread
        // whatever thread built this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must be called after create. It starts URL config, source lookup, lifecycle tracking
     * (installed on the stored Application) and location, in that order.
     */
    public void initModules() {
        UrlConfig.getInstance().start();
        SourceHelper.getInstance().requestSource();
        ActivityLifecycleTracker.install(application);
        LocationHelper.getInstance().start();
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public boolean isMainProcess() {
        // Fixed at false; no process check is made.
        return false;
    }

    public ServerUrls getCallback() {
        return callback;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return paramsProvider;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return config;
    }

    @Override
    public CryptoHandler getCryptoHandler() {
        return encryptor;
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void removePref(Context context, String key) {
        SettingUtil.removePref(context, key);
    }

    @Override
    public void clearPref(Context context, String s) {
        SettingUtil.clearPref(context, s);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers come from CommonParams, not from the parameter provider held here.
        return CommonParams.getParams();
    }

    @Override
    public boolean isActivityValid(Activity activity) {
        return AppUtils.isActivityValid(activity);
    }

    @Override
    public String longerOf(String a, String b) {
        return StringUtils.longerOf(a, b);
    }

    @Override
    public String shorterOf(String a, String b) {
        return StringUtils.shorterOf(a, b);
    }

    @Override
    public float getDimen(Context context, int i) {
        return AppUtils.getDimen(context, i);
    }

    @Override
    public int dpToPx(Context context, float p1) {
        return AppUtils.dpToPx(context, p1);
    }

    @Override
    public int spToPx(Context context, float p1) {
        return AppUtils.spToPx(context, p1);
    }

    @Override
    public int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    @Override
    public int getColorValue(Context p1, int p2) {
        return ResourceUtils.getColorValue(p1, p2);
    }

    @Override
    public int getIntPref(Context p1, String p2) {
        return ResourceUtils.getIntPref(p1, p2);
    }

    @Override
    public boolean hasPermission(Context p1, String p2) {
        return PermissionUtils.hasPermission(p1, p2);
    }

    @Override
    public int getAndroidSdkInt() {
        return CellInfoUtil.getVersionCode();
    }

    @Override
    public String getManifestValue(Context context, String key) {
        return FileUtils.getManifestValue(context, key);
    }

    @Override
    public boolean isExpired(long millis) {
        return FileUtils.isExpired(millis);
    }

    @Override
    public void logInfo(String line) {
        FileUtils.logInfo(line);
    }

    @Override
    public String getApkDownloadDir() {
        return FileUtils.getUserAgentString();
    }

    @Override
    public File getCacheDir(Context context) {
        return FileUtils.getCacheDirectory(context);
    }

    @Override
    public void deleteRecursively(File root) throws IOException {
        FileUtils.deleteRecursively(root);
    }

    @Override
    public List<File> listFiles(File dir) {
        return FileUtils.listFiles(dir);
    }

    @Override
    public void cleanDirectory(File directory) throws IOException {
        FileUtils.cleanDirectory(directory);
    }

    @Override
    public String readAssetText(Context context, String file) {
        return FileUtils.readAssetText(context, file);
    }

    @Override
    public void closeQuietly(Closeable obj) {
        IoUtils.closeQuietly(obj);
    }

    @Override
    public boolean isNotificationEnabled(Context context) {
        return NotificationUtils.isNotificationEnabled(context);
    }

    @Override
    public String readPrefString(Context context, String key, String def) {
        return SpUtil.readString(context, key, def);
    }

    @Override
    public void writeStringPref(Context context, String key, String value) {
        SpUtil.writeString(context, key, value);
    }

    @Override
    public int readPrefInt(Context ctx, String key, int def) {
        return SpUtil.getInt(ctx, key, def);
    }

    @Override
    public long readPrefLong(Context context, String key, long def) {
        return SpUtil.readLong(context, key, def);
    }

    @Override
    public void writeLongPref(Context context, String key, long value) {
        SpUtil.writeLong(context, key, value);
    }

    @Override
    public void showToast(Context context, String text, int duration) {
        ToastUtils.showToast(context, text, duration);
    }

    @Override
    public void showToastById(Context context, int resId, int duration) {
        ToastUtils.showToastById(context, resId, duration);
    }

    @Override
    public boolean isHttpUrl(String s) {
        return StringUtils.isHttpUrl(s);
    }

    @Override
    public double parseFloatOr(String s, float defValue) {
        // The float result is widened to double.
        return StringUtils.parseFloatOr(s, defValue);
    }

    @Override
    public int parseInt(String s) {
        // Returns 0 for null or unparsable text.
        return StringUtils.parseIntOr0(s);
    }

    @Override
    public long parseLongOr(String s, long defValue) {
        return StringUtils.parseLongOr(s, defValue);
    }

    @Override
    public String nullToText(String s) {
        // Empty or null text becomes the literal "null", which the device getters in
        // PresetParamsImpl depend on.
        return StringUtils.nullToText(s);
    }

    @Override
    public boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    @Override
    public String md5Hex(String s) {
        // Returns null for blank input, including text "null".
        return StringUtils.md5Hex(s);
    }

    @Override
    public String floatToText(float v) {
        return StringUtils.floatToText(v);
    }

    @Override
    public String intToText(int i) {
        return StringUtils.intToText(i);
    }

    @Override
    public String boolToText(boolean b) {
        return StringUtils.boolToText(b);
    }

    @Override
    public String longToText(long l) {
        return StringUtils.longToText(l);
    }

    @Override
    public void executeTask(ReportListener task) {
        // Only registers the listener with the event dispatcher; nothing is executed by this call.
        eventDispatcher.setReportListener(task);
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public boolean isForeground() {
        // Foreground state and the top activity depend on ActivityLifecycleTracker, which
        // initModules installs.
        return ActivityLifecycleTracker.isForeground();
    }

    @Override
    public void addForegroundListener(ActivityLifecycleCallback callback) {
        ActivityLifecycleTracker.addForegroundListener(callback);
    }

    @Override
    public int adRequestHash(int p1, int p2, int p3) {
        // Throws IllegalArgumentException when either of the first two values is not an allowed
        // type.
        return AdUtils.adRequestHash(p1, p2, p3);
    }

    @Override
    public String newBatchId() {
        // Millis followed by a zero-padded six-digit random value in 0..999999. For example,
        // millis 1234567890123 and random 42 give "1234567890123000042".
        return String.format("%d%06d", System.currentTimeMillis(), AdUtils.nextRandom(1000000));
    }

    @Override
    public String getExtInfoUrl() {
        // Each report and request URL below reads one value from the UrlConfig singleton started
        // in initModules.
        return UrlConfig.getInstance().getApiBaseUrl();
    }

    @Override
    public String getPollingUrl() {
        return UrlConfig.getInstance().getReportUrl();
    }

    @Override
    public String getHbaseLinkUrl() {
        return UrlConfig.getInstance().getUploadUrl();
    }

    @Override
    public String getSdkClickReportUrl() {
        return UrlConfig.getInstance().getCdnUrl();
    }

    @Override
    public String getSdkCommonReportUrl() {
        return UrlConfig.getInstance().getStatUrl();
    }

    @Override
    public String getSdkRequestReportUrl() {
        return UrlConfig.getInstance().getImageUrl();
    }

    @Override
    public String getSdkReturnReportUrl() {
        return UrlConfig.getInstance().getH5Url();
    }

    @Override
    public String getSdkShowReportUrl() {
        return UrlConfig.getInstance().getAdUrl();
    }

    @Override
    public String getDspRequestUrl() {
        return UrlConfig.getInstance().getConfigUrl();
    }

    @Override
    public String getUnionRequestUrl() {
        return UrlConfig.getInstance().getLogUrl();
    }

    @Override
    public void addRequest(Request<?> request) {
        // Queues the request on the RequestClient created in the constructor, the same client the
        // default image loader uses.
        requestClient.add(request);
    }

    @Override
    public Activity getTopActivity() {
        return ActivityLifecycleTracker.getCurrentActivity();
    }

    @Override
    public String getCountryName() {
        return LocationHelper.getInstance().getCountryName();
    }

    @Override
    public String getProvinceName() {
        return LocationHelper.getInstance().getProvinceName();
    }

    @Override
    public String getCityName() {
        return LocationHelper.getInstance().getCityName();
    }

    @Override
    public String getPositionName() {
        return LocationHelper.getInstance().getPositionName();
    }

    @Override
    public String getClientStation() {
        return LocationHelper.getInstance().getClientStation();
    }

    @Override
    public String getHistoryCidc() {
        return LocationHelper.getInstance().getHistoryCidc();
    }

    @Override
    public String getHistoryPidc() {
        return LocationHelper.getInstance().getHistoryPidc();
    }

    @Override
    public int nextRandom(int p1) {
        return AdUtils.nextRandom(p1);
    }

    @Override
    public long clampTimeout(int advType, long timeout) {
        // Out-of-range timeouts are replaced by a per-type default; see AdUtils.clampTimeout.
        return AdUtils.clampTimeout(advType, timeout);
    }
}

/*
 * Gives the ad code one static facade over app services: context, screen metrics, toasts, image
 * loading, preferences, click checks, device and account parameters, location caches and APK
 * helpers. Nearly every method forwards to a single call on AppContext, AppCommonParams,
 * PreferenceUtils, LocationHelper or a utility class, so its result is whatever that call returns.
 * Read each body rather than the method name; for example, getOAID returns the Android id and
 * getUid returns the OS version. The only logic kept here is MD5 hex hashing, the location gate on
 * city and province, the Vivo mode check and the activity liveness test.
 */
package android.shadow.branch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.tracking.AdvLocationCache;
import com.pelraria.business.utils.ApkInstaller;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtils;
import com.pelraria.lib.common.utils.FileUtil;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.fenvenex.shadow.util.CellInfoUtil;
import com.fenvenex.shadow.util.SettingUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CashLogicBridge {

    /**
     * Bound to the main looper when the class loads, so posting through it runs work on the UI
     * thread from any calling thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static String getUserAgent() {
        return AppCommonParams.getUserAgent();
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight(getContext());
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Forwards to ImageLoader.loadRoundedImage, the same call as the four-argument with overload;
     * radius is passed through unchanged.
     */
    public static void aysnWithCenterCrop(Context context, ImageView imageView, String url, int radius) {
        ImageLoader.loadRoundedImage(context, imageView, url, radius);
    }

    /**
     * Shows the resource string through ToastUtil.showLongResId, the long-duration variant.
     */
    public static void showShortToast(int strId) {
        ToastUtil.showLongResId(strId);
    }

    /**
     * Same check as isAdCommonClick; both return ClickUtils.isValidClick.
     */
    public static boolean isCommonClick() {
        return ClickUtils.isValidClick();
    }

    /**
     * Returns a float, so callers that need whole pixels must cast, as RewardDialogHelper does
     * when it computes the dialog width.
     */
    public static float dp2px(int dpValue) {
        return DensityUtil.dpToPx(dpValue);
    }

    public static boolean isAppForeground() {
        return AppLifecycleManager.isForeground();
    }

    /**
     * The argument order is swapped when forwarding: radius comes first here, but color comes
     * first in DrawableUtils.createRoundRectDrawable.
     */
    public static Drawable getShapeDrawable(int radius,int color) {
        return DrawableUtils.createRoundRectDrawable(color, radius);
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    /**
     * postAtFrontOfQueue makes r run ahead of messages already queued on the main thread. Even
     * when called from the main thread, r runs later rather than inline.
     */
    public static void postOnMainThread(Runnable r){
        sMainHandler.postAtFrontOfQueue(r);
    }

    public static String getSpString(String key, String defValue) {
        return PreferenceUtils.getString(key, defValue);
    }

    public static long getSpLong(String key, long defValue) {
        return PreferenceUtils.getLong(key, defValue);
    }

    /**
     * The manufacturer match is case-insensitive through toLowerCase; any exception, such as a
     * null MANUFACTURER, yields false.
     */
    public static boolean isMiui() {
        try {
            String mi = Build.MANUFACTURER;
            return mi.toLowerCase().contains("xiaomi");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These three getters return fixed literals and read no device or build state.
     */
    public static String getDspVer() {
        return "0.3";
    }

    public static String getSoftName() {
        return "ZGWKGAND";
    }

    public static String getSoftType() {
        return "zhegewokanguo";
    }

    public static String getAppQid() {
        return AppCommonParams.getInviteCode();
    }

    public static String getAppTypeId() {
        return AppCommonParams.getAppVersion();
    }

    public static String getDeviceId() {
        return AppCommonParams.getSerialNumber();
    }

    /**
     * No separator is inserted, so release 10 gives Android10.
     */
    public static String getOsVersion() {
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceFactoryName() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns the operator type code from CellInfoUtil as an int, not an operator name.
     */
    public static int getSimOperators(Context context) {
        return CellInfoUtil.getOperatorType(context);
    }

    public static String getAppVerInt() {
        return AppCommonParams.getIpAddress();
    }

    public static String getAppInfo() {
        return AppCommonParams.getAdCode();
    }

    public static String getDevice() {
        return AppCommonParams.getPhoneModel();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getImsi() {
        return AppCommonParams.getSubscriberId();
    }

    /**
     * Density as a string; a 440 dpi screen gives "2.75". getDipNum returns the same value as a
     * float, and getDensity returns the integer dpi as a string.
     */
    public static String getDip() {
        return getContext().getResources().getDisplayMetrics().density + "";
    }

    public static float getDipNum() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public static String getDensity() {
        return getContext().getResources().getDisplayMetrics().densityDpi + "";
    }

    public static String getInstallTime() {
        return AppCommonParams.getNetworkOperator();
    }

    public static String getOs() {
        return AppCommonParams.getLanguage();
    }

    /**
     * The context argument is ignored; login state comes from AppCommonParams alone.
     */
    public static boolean isLogin(Context context) {
        return AppCommonParams.isLoggedIn();
    }

    /**
     * The context argument is ignored; the value comes from AppCommonParams.getOsVersion.
     */
    public static String getUid(Context context) {
        return AppCommonParams.getOsVersion();
    }

    public static int getNetWorkStatusForAd() {
        return NetworkUtils.getNetWorkStatus(getContext());
    }

    /**
     * Unless the key_is_amap_location preference is true, this returns the four-letter string
     * "null" rather than a Java null. getProvince applies the same gate.
     */
    public static String getCity() {
        if (!PreferenceUtils.getBoolean("key_is_amap_location", false)) {
            return "null";
        }
        return AppCommonParams.getCityCode();
    }

    public static String getmLatitude() {
        return LocationHelper.getInstance().getLatitude();
    }

    public static String getmLongitude() {
        return LocationHelper.getInstance().getLongitude();
    }

    public static String getLastGetPositionTime() {
        return LocationHelper.getInstance().getLocationTime();
    }

    /**
     * Reads the clock on every call and returns the current epoch milliseconds as a decimal
     * string.
     */
    public static String getmCoordtime() {
        return System.currentTimeMillis() + "";
    }

    public static String getMacAddress(Context context) {
        return SettingUtil.getMac(context);
    }

    /**
     * Returns the Android id from AppCommonParams; getAAID below returns the MAC address from the
     * same class.
     */
    public static String getOAID() {
        return AppCommonParams.getAndroidId();
    }

    public static String getAAID() {
        return AppCommonParams.getMacAddress();
    }


    public static void removeSp(String key) {
        PreferenceUtils.remove(key);
    }

    public static void putSpLong(String key, long value) {
        PreferenceUtils.putLong(key, value);
    }

    public static void putSpString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }

    /**
     * Keeps characters 8 through 23 of the 32 hex digits. It returns null only when md5 gives back
     * an empty string, which happens if hashing fails on empty input.
     */
    public static String to16MD5(String txt) {
        String md5 = md5(txt);
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        return md5.substring(8, 24);
    }

    public static String getMD5Code(String txt) {
        return md5(txt);
    }

    /**
     * Returns the flag array from FileUtil.checkFile as is; the meaning of each index is defined
     * there.
     */
    public static boolean[] exists(File file) {
        return FileUtil.checkFile(file);
    }

    /**
     * Both log overloads have empty bodies, so the tag, message and throwable passed in are
     * discarded.
     */
    public static void log(String tag, String msg, Throwable tr) {
    }

    public static void log(String tag, String msg) {
    }

    /**
     * Takes the text itself, not a resource id, and shows it through ToastUtil.showLong.
     */
    public static void showShortToast(String strId) {
        ToastUtil.showLong(strId);
    }

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
     * gives false.
     */
    public static boolean isSDcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getProvince() {
        if (!PreferenceUtils.getBoolean("key_is_amap_location", false)) {
            return "null";
        }
        return AppCommonParams.getLocationCode();
    }

    public static String getBaseStation() {
        return AppCommonParams.getChannelId();
    }

    public static void with(Context context, ImageView imageView, String adIcon) {
        ImageLoader.loadImage(context,imageView,adIcon);
    }

    public static void open(Context context, String downloadUrl) {
        ApkInstaller.launchApp(context, downloadUrl);
    }

    public static void startInviteFriendActivity(Context context) {
    }

    public static boolean isAdCommonClick() {
        return ClickUtils.isValidClick();
    }

    public static String getIme() {
        return AppCommonParams.getImei();
    }

    /**
     * A new SimpleDateFormat is built per call, so no instance is shared across threads. The date
     * follows the device's default time zone.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getAppCleanQid() {
        return AppCommonParams.getQidPrefix();
    }

    /**
     * Hashes getAppTypeId() followed by type and keeps the first 16 hex digits, whereas to16MD5
     * keeps digits 8 to 23 of its hash.
     */
    public static String getCloudKey(String type) {
        String sign = getMD5Code(getAppTypeId() + type);
        if (sign != null) {
            return sign.substring(0, 16);
        }
        return "";
    }

    public static void withCenterCrop(Context context, ImageView adIcon, String imageUrl) {
        ImageLoader.loadCenterCropped(context,adIcon,imageUrl);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Passes the file's absolute path and the given authority to ApkInstaller.
     */
    public static void installApk(Context mContext, File file, String authority) {
        ApkInstaller.installApk(mContext, file.getAbsolutePath(), authority);
    }

    public static void with(Context context, ImageView imageView, String url, int corners) {
        ImageLoader.loadRoundedImage(context, imageView, url, corners);
    }

    public static boolean isInstalledApk(Context mContext, String apkPackageName) {
        return ApkInstaller.isAppInstalled(mContext, apkPackageName);
    }

    /**
     * md5 starts from the input, so if the MD5 algorithm is missing it returns s unchanged instead
     * of a hash. A null s throws NullPointerException at getBytes, and getBytes uses the platform
     * charset, which is UTF-8 on Android.
     */
    private static String md5(String s) {
        String md5 = s;
        try {
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            md5 = byteToString(mdTemp.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Lowercase hex digits, indexed by nibble value 0 to 15.
     */
    private final static String[] strDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Appends two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
     */
    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    /**
     * Negative bytes are shifted into 0..255 by adding 256. For example, byte -1 becomes 255,
     * which splits into 15 and 15 and gives "ff"; byte 10 splits into 0 and 10 and gives "0a".
     */
    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    public static boolean getSpBoolean(String key, boolean defValue) {
        return PreferenceUtils.getBoolean(key, defValue);
    }

    public static String getAdvProvince() {
        return AdvLocationCache.getInstance().getProvince();
    }

    public static String getAdvCity() {
        return AdvLocationCache.getInstance().getCity();
    }

    public static String getAdvPosition() {
        return AdvLocationCache.getInstance().getPosition();
    }

    /**
     * True only when all four conditions hold: the vivo_config preference is set, the qid prefix
     * equals "vivo", getEmpty is null or empty, and getCpuAbi equals getNetworkOperator. A null
     * getCpuAbi throws at equals.
     */
    public static boolean isVivoVTAMode() {
        boolean vivoConfig = PreferenceUtils.getBoolean("vivo_config", false);
        boolean isVivo = "vivo".equals(AppCommonParams.getQidPrefix());
        boolean osId = StringUtils.isNullOrEmpty(AppCommonParams.getEmpty());
        String time = AppCommonParams.getNetworkOperator();
        String refTime = AppCommonParams.getCpuAbi();
        boolean isTimeEquals = refTime.equals(time);
        return vivoConfig && isVivo && osId && isTimeEquals;
    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
     * activity gives false.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }
}

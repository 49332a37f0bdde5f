package com.fenvenex.xm.ad;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.DisplayType;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An ad from the own ad server (DSP). Its reports go to its own URLs (LinkAdEventReporter), by
 * event type; the URLs to call when it is never shown are kept by AdCacheStore under its request
 * id.
 */
public class LinkAd extends AdBase {
    private String url;
    private String packageName;
    private String cacheKey;
    private boolean silentDownload;
    private List<String> unexposedTrackingUrls;

    private String advId;
    private String title;
    private String description;
    private String downloadUrl;
    private String landingUrl;
    private String iconUrl;
    private String deepLink;
    private String videoUrl;
    private boolean landscape;
    private boolean download;
    private String source;
    private String appName;
    private String formTrackingUrl;
    private String webCallbackParams;
    private String template;
    private int displayType = DisplayType.NONE;
    private List<ImageInfo> images = new ArrayList<>();
    private final Map<String, List<String>> reportUrls = new HashMap<>();
    private List<String> landingUrls = new ArrayList<>();
    private Dimensions clickPosition;
    private long loadTime;
    private long clickTime;
    private int index;
    private boolean videoCached;

    public LinkAd() {
    }

    /**
     * Null for a null object. Missing keys leave empty strings or empty lists.
     */
    public static LinkAd fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LinkAd ad = new LinkAd();
        ad.loadTime = System.currentTimeMillis();
        ad.cacheKey = json.optString("requestid");
        ad.advId = json.optString("adv_id");
        ad.title = json.optString("title");
        ad.description = json.optString("desc");
        ad.url = json.optString("url");
        ad.downloadUrl = json.optString("downloadurl");
        ad.packageName = json.optString("packagename");
        ad.iconUrl = json.optString("iconurl");
        ad.deepLink = json.optString("deeplink");
        ad.videoUrl = json.optString("video_link");
        ad.landscape = "0".equals(json.optString("video_direction"));
        ad.download = "1".equals(json.optString("isdownload"));
        ad.silentDownload = "1".equals(json.optString("silentdownload"));
        ad.source = json.optString("source");
        ad.appName = json.optString("appname");
        ad.formTrackingUrl = json.optString("formtrackingurl");
        ad.webCallbackParams = json.optString("webcallbackparams");
        ad.template = json.optString("template");
        ad.unexposedTrackingUrls = strings(json.optJSONArray("unexposedtracking"));
        ad.landingUrls = strings(json.optJSONArray("landingrep"));
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            for (Iterator<String> keys = tracking.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ad.reportUrls.put(key, strings(tracking.optJSONArray(key)));
            }
        }
        JSONArray large = json.optJSONArray("lbimg");
        JSONArray small = json.optJSONArray("miniimg");
        JSONArray imageArray = large != null && large.length() > 0 ? large : small;
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                ad.images.add(ImageInfo.parse(imageArray.optJSONObject(i)));
            }
            ad.displayType = imageArray == large ? DisplayType.LARGE_IMAGE
                    : imageArray.length() >= 3 ? DisplayType.THREE_IMAGES : DisplayType.SINGLE_IMAGE;
        }
        if (!TextUtils.isEmpty(ad.videoUrl)) {
            ad.displayType = DisplayType.VIDEO;
        }
        return ad;
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The download URL of a download ad, else the page URL.
     */
    @Override
    public String getClickTarget() {
        return !TextUtils.isEmpty(downloadUrl) ? downloadUrl : url;
    }

    @Override
    public String getClickUrl() {
        return url;
    }

    @Override
    public String getCachedPath() {
        return AdSdkManager.getInstance().getCachedPath(getClickTarget());
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Key of the ad in the unexposed-ad store: its request id.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String getRequestId() {
        return cacheKey;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    /**
     * Whether the app of a silent download is already installed.
     */
    public boolean isSilentPackageExist() {
        if (!silentDownload || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AdSdkManager.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tracking URLs to call when the ad is never shown.
     */
    public List<String> getUnexposedTrackingUrls() {
        return unexposedTrackingUrls;
    }

    /**
     * The URLs of one event type (e.g. "21" returned, "2" shown, "3" clicked), never null.
     */
    public List<String> getReportUrls(int type) {
        List<String> urls = reportUrls.get(String.valueOf(type));
        return urls != null ? urls : Collections.<String>emptyList();
    }

    /** URLs told how long the landing page was seen. */
    public List<String> getLandingUrls() {
        return landingUrls;
    }

    public String getFormTrackingUrl() {
        return formTrackingUrl;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    public String getWebCallbackParams() {
        return webCallbackParams;
    }

    /** When the ad was last clicked, in ms, 0 before. */
    public long getClickTime() {
        return clickTime;
    }

    @Override
    public void markClick(boolean clickOnExtra) {
        clickTime = System.currentTimeMillis();
        super.markClick(clickOnExtra);
    }

    /**
     * Where the preloaded video is kept.
     */
    public String getVideoCachePath() {
        return PreLoader.getInstance(AdSdkManager.getInstance().getAppContext()).getCachePath(videoUrl);
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getVideoLink() {
        return videoUrl;
    }

    @Override
    public boolean isDownloadApp() {
        return download;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getAdvIdValue() {
        return advId;
    }

    @Override
    public String getReportUrl() {
        return iconUrl;
    }

    @Override
    public int getDisplayType() {
        return displayType;
    }

    @Override
    public List<ImageInfo> getImages() {
        return images;
    }

    @Override
    public Dimensions getClickPosition() {
        return clickPosition;
    }

    @Override
    public void setClickPosition(Dimensions dimensions) {
        this.clickPosition = dimensions;
    }

    @Override
    public void setClickPosition(int downX, int downY) {
        if (clickPosition == null) {
            clickPosition = new Dimensions();
        }
        clickPosition.setDownX(downX);
        clickPosition.setDownY(downY);
    }

    /**
     * The ad's template number, which picks the style of its tail dialog.
     */
    @Override
    public int getCommentScore() {
        return TextUtils.isDigitsOnly(template) && !template.isEmpty() ? Integer.parseInt(template) : 0;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    /**
     * 30 minutes after it was parsed.
     */
    @Override
    public boolean isExpired() {
        return loadTime + 30 * 60 * 1000 < System.currentTimeMillis();
    }
}

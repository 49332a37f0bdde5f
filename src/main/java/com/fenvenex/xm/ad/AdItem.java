/*
 * Parses one ad's JSON object into an AdItem holding its text, media, display type and per-event
 * report URL lists, then serves those URLs with placeholders filled and forwards lifecycle
 * callbacks to AdEventDispatcher. parse fills every field in one pass and swallows any exception,
 * so a caller can get a partly filled item rather than an error. Video playback callbacks feed
 * fireEvent and onProgressTrack, which take URLs from the tracking map or the progress list, keep
 * those isHttpUrl accepts, and hand them to TrackingReporter. Two per-item maps record which
 * once-only events were already fired or tried.
 */
package com.fenvenex.xm.ad;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.DisplayType;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.download.DownloadInfo;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.event.PlayEvent;
import com.fenvenex.xm.tracking.ProgressTracking;
import com.fenvenex.xm.tracking.VideoProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem extends AdBase {

    private String adId;
    private String title;
    private String description;
    private String iconUrl;
    private String clickUrl;
    private String videoLink;
    private String packageName;
    private String landingUrl;
    private String deepLink;
    private String rating;
    private long realEndTime;
    private int commentCount;
    /**
     * Stays NONE unless parseImages finds images or parse finds a video link.
     */
    private int displayType = DisplayType.NONE;
    private String cachedPath;

    private String template;
    private String isFclose;

    /**
     * Maps an event name to its report URLs, read from "adtracking" or, when that object is
     * absent, from "videoadtracking"; empty strings are dropped while parsing.
     */
    private HashMap<String, List<String>> trackingUrls;
    private List<ProgressTracking> progressTrackings;
    private String requestId;
    private String cacheTime;
    /**
     * Each report URL array is null when its JSON key is missing and empty when the JSON array is
     * empty; the getters that fill placeholders pass null through unchanged.
     */
    private String[] showReports;
    private String[] inviewReports;
    private String[] clickReports;
    private String[] downloadReports;
    private String[] startDownloadReports;
    private String[] finishDownloadReports;
    private String[] startInstallReports;
    private String[] finishInstallReports;
    private String[] activeReports;
    private String[] dptrackingReports;
    private String reportUrl;

    private String advId;
    private String slotId;
    private String advIdReal;
    private String rawJson;
    private boolean downloadFlag;
    private boolean installFlag;
    private boolean isDsp;
    private boolean clientReport;
    private boolean advFlag;
    private int showAdvLabel;
    private String downloadUrl;
    private String cornerMark;
    private boolean silentInstall;
    private List<ImageInfo> images;

    /**
     * Records event names already sent by fireEvent; only names in EventListener.onceEvents are
     * stored, and once stored they are not sent again for this item.
     */
    private final Map<String, Boolean> firedEvents = new HashMap<>();
    /**
     * Kept apart from firedEvents, so a successful tryFireOnce does not stop fireEvent from
     * sending the same event, and the other way round.
     */
    private final Map<String, Boolean> tryFiredEvents = new HashMap<>();

    private String clickId;
    private String callbackUrl;
    private boolean hasClickUrl;
    /**
     * Parse time in milliseconds, the base that isExpired measures from.
     */
    private long loadTime;
    private HashMap<String, List<String>> monitorUrls;
    public Dimensions clickPosition;

    /**
     * Reads fields with opt* calls, so a missing key gives an empty string, 0 or false instead of
     * throwing. The title falls back from "topic" to "title" and the description from "desc" to
     * "summary". The whole body sits in one try, so an exception leaves the later fields unset and
     * the item is still returned.
     */
    public static AdItem parse(JSONObject advObj) {
        AdItem ad = new AdItem();
        try {
            ad.loadTime = System.currentTimeMillis();
            ad.rawJson = advObj.toString();
            ad.adId = advObj.optString("adv_id");
            ad.title = advObj.optString("topic");
            ad.title = TextUtils.isEmpty(ad.title) ? advObj.optString("title") : ad.title;
            ad.description = advObj.optString("desc");
            ad.description = TextUtils.isEmpty(ad.description) ? advObj.optString("summary") : ad.description;

            // "1" sets downloadFlag and "2" sets installFlag; any other value sets neither, and
            // isDownloadApp is true for either flag.
            String download = advObj.optString("isdownload");
            ad.downloadFlag = "1".equals(download);
            ad.installFlag = "2".equals(download);
            ad.cacheTime = advObj.optString("cachetime");
            ad.showReports = parseStringArray(advObj.optJSONArray("showrep"));
            ad.inviewReports = parseStringArray(advObj.optJSONArray("inviewrep"));
            ad.clickReports = parseStringArray(advObj.optJSONArray("clickrep"));
            ad.downloadReports = parseStringArray(advObj.optJSONArray("downloadrep"));
            ad.startDownloadReports = parseStringArray(advObj.optJSONArray("startdownloadrep"));
            ad.finishDownloadReports = parseStringArray(advObj.optJSONArray("finishdownloadrep"));
            ad.startInstallReports = parseStringArray(advObj.optJSONArray("startinstallrep"));
            ad.finishInstallReports = parseStringArray(advObj.optJSONArray("finishinstallrep"));
            ad.activeReports = parseStringArray(advObj.optJSONArray("activerep"));
            ad.dptrackingReports = parseStringArray(advObj.optJSONArray("dptrackingrep"));

            ad.videoLink = advObj.optString("video_link");
            if (TextUtils.isEmpty(ad.videoLink)) {
                ad.videoLink = advObj.optString("videourl");
            }
            ad.packageName = advObj.optString("packagename");
            ad.downloadUrl = advObj.optString("downloadurl");
            ad.clickUrl = advObj.optString("url");
            ad.hasClickUrl = !TextUtils.isEmpty(ad.clickUrl);
            ad.isDsp = "1".equals(advObj.optString("isdsp"));

            ad.commentCount = advObj.optInt("comment_count");
            ad.realEndTime = advObj.optLong("realendtime");

            // Must run before the video check below, because a video link overrides whatever image
            // type parseImages chose: an ad with both "lbimg" and "videourl" ends up as VIDEO.
            ad.parseImages(advObj);

            ad.displayType = TextUtils.isEmpty(ad.videoLink) ? ad.displayType : DisplayType.VIDEO;

            ad.rating = advObj.optString("rating");
            ad.iconUrl = advObj.optString("iconurl");

            // Same key as adId, kept in a second field that getAdvIdValue returns.
            ad.advId = advObj.optString("adv_id");
            ad.slotId = advObj.optString("slotidval");
            ad.clientReport = "1".equals(advObj.optString("isclientreport"));
            ad.reportUrl = advObj.optString("reporturl");
            JSONObject trackingObj = advObj.optJSONObject("adtracking");
            if (trackingObj == null) {
                trackingObj = advObj.optJSONObject("videoadtracking");
            }
            ad.trackingUrls = AdItem.parseStringListMap(trackingObj);
            ad.progressTrackings = parseProgressTrackings(advObj);
            ad.advFlag = "1".equals(advObj.optString("isadv"));
            ad.showAdvLabel = advObj.optInt("isshowadvlabel");
            ad.template = advObj.optString("template");
            ad.isFclose = advObj.optString("isfclose");
            ad.requestId = advObj.optString("requestid");
            ad.callbackUrl = advObj.optString("callbackurl");
            ad.advIdReal = advObj.optString("advid_real");
            ad.cornerMark = advObj.optString("cornermark");
            ad.deepLink = advObj.optString("deeplink");
            ad.silentInstall = "1".equals(advObj.optString("silentInstall"));
            ad.monitorUrls = AdItem.parseStringListMap(advObj.optJSONObject("monitor"));
        } catch (Exception ignored) {

        }
        return ad;
    }

    /**
     * Builds entries from "video_progress_tracking"; an entry with no URL array, or with no URL
     * that isHttpUrl accepts, is dropped. An exception on any entry, such as a null element, ends
     * the loop and returns the entries collected so far; a missing or empty array gives an empty
     * list, not null.
     */
    private static List<ProgressTracking> parseProgressTrackings(JSONObject advObj) {
        List<ProgressTracking> trackings = new ArrayList<>();
        try {
            JSONArray trackingArray = advObj.optJSONArray("video_progress_tracking");
            if (trackingArray == null || trackingArray.length() == 0) return trackings;

            int length = trackingArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = trackingArray.optJSONObject(i);
                ProgressTracking tracking = new ProgressTracking();
                tracking.millisec = obj.optInt("millisec");
                JSONArray urlsArray = obj.optJSONArray("url");
                if (urlsArray == null || urlsArray.length() == 0) continue;
                List<String> urlList = new ArrayList<>();
                for (int j = 0; j < urlsArray.length(); j++) {
                    final String url = urlsArray.optString(j);
                    // A URL is kept only when isHttpUrl returns true for it, exactly as in
                    // fireEvent.
                    if (DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
                        urlList.add(url);
                    }
                }
                tracking.urls = urlList;
                if (!urlList.isEmpty()) {
                    trackings.add(tracking);
                }
            }
        } catch (Exception ignored) {

        }
        return trackings;
    }

    /**
     * Turns a JSON object of string arrays into a map. A key whose value is not an array fails
     * alone in the inner try and is left out, and empty strings inside arrays are skipped; a null
     * object gives an empty map.
     */
    private static HashMap<String, List<String>> parseStringListMap(JSONObject advObj) {
        HashMap<String, List<String>> map = new HashMap<>();
        if (advObj == null) return map;
        try {
            Iterator<String> keyIt = advObj.keys();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                try {
                    JSONArray array = advObj.optJSONArray(key);
                    int length = array.length();
                    List<String> list = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        String value = array.optString(i);
                        if (!TextUtils.isEmpty(value)) {
                            list.add(value);
                        }
                    }
                    map.put(key, list);
                } catch (Exception ignored) {

                }

            }
        } catch (Exception ignored) {

        }
        return map;
    }

    /**
     * Prefers "lbimg": its first element becomes the only image, with LARGE_IMAGE. Otherwise
     * "miniimg" with three or more elements keeps the first three as THREE_IMAGES, and one or two
     * elements keep the first as SINGLE_IMAGE, so five small images give a list of three. With
     * neither key, images stays null.
     */
    private void parseImages(JSONObject advObj) {
        try {
            if (advObj == null) {
                displayType = DisplayType.NONE;
                return;
            }
            JSONArray bigImgObj = advObj.optJSONArray("lbimg");
            if (bigImgObj != null && bigImgObj.length() > 0) {
                displayType = DisplayType.LARGE_IMAGE;
                ImageInfo imageInfo = ImageInfo.parse(bigImgObj.optJSONObject(0));
                images = new ArrayList<>();
                images.add(imageInfo);
                return;
            }
            JSONArray smallImageObj = advObj.optJSONArray("miniimg");
            if (smallImageObj != null && smallImageObj.length() > 0) {
                images = new ArrayList<>();
                if (smallImageObj.length() >= 3) {
                    displayType = DisplayType.THREE_IMAGES;
                    for (int i = 0; i < 3; i++) {
                        ImageInfo imageInfo = ImageInfo.parse(smallImageObj.optJSONObject(i));
                        images.add(imageInfo);
                    }
                } else {
                    displayType = DisplayType.SINGLE_IMAGE;
                    ImageInfo imageInfo = ImageInfo.parse(smallImageObj.optJSONObject(0));
                    images.add(imageInfo);
                }
            }
        } catch (Exception ignored) {

        }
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
        return videoLink;
    }

    @Override
    public boolean isDownloadApp() {
        return downloadFlag || installFlag;
    }

    @Override
    public String getPackageName() {
        return packageName;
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
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        AdEventDispatcher.dispatchVisibility(this, visible);
    }

    /**
     * Reuses an existing Dimensions, so any up coordinates already on it are kept and only the
     * down coordinates change before the dispatch.
     */
    @Override
    public void setClickPosition(int downX, int downY) {
        if (this.clickPosition == null) {
            this.clickPosition = new Dimensions();
        }
        clickPosition.setDownX(downX);
        clickPosition.setDownY(downY);
        AdEventDispatcher.dispatchClickPosition(this);
    }

    @Override
    public void onDownloadStarted(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchDownloadStarted(this, downloadInfo);
    }

    @Override
    public void onDownloadPaused(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchDownloadPaused(this, downloadInfo);
    }

    @Override
    public void onInstallStarted(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchInstallStarted(this, downloadInfo);
    }

    @Override
    public void onInstallFinished(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchInstallFinished(this, downloadInfo);
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo) {
        // Unlike the other download callbacks, the DownloadInfo is not passed on.
        AdEventDispatcher.dispatchDownloadFinished(this);
    }

    @Override
    public void reportShow() {
        AdEventDispatcher.dispatchShow(this);
    }

    @Override
    public void reportInView() {
        AdEventDispatcher.dispatchInView(this);
    }

    @Override
    public void reportClick() {
        AdEventDispatcher.dispatchClick(this);
    }

    @Override
    public void reportDownloadEvent() {
        AdEventDispatcher.dispatchDownloadEvent(this);
    }

    @Override
    public void onInstallFailed(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchInstallFailed(this, downloadInfo);
    }

    @Override
    public String getClickTarget() {
        // A non-empty download URL wins over the click URL; getCachedPath resolves against this
        // same value.
        return !TextUtils.isEmpty(downloadUrl) ? downloadUrl : clickUrl;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getAdvIdValue() {
        return advId;
    }

    /**
     * Replaces the literal text time_stamp in each show URL with the current local time formatted
     * as yyyyMMddHHmmssSSS, using a new formatter on each call.
     */
    public String[] getShowUrls() {
        String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return replaceInUrls(showReports, "time_stamp", ts);
    }

    public String[] getClickUrls() {
        String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return replaceInUrls(clickReports, "time_stamp", ts);
    }

    public String[] getDownloadUrls() {
        // {dev_time} takes whole seconds since the epoch, so 1234567 ms gives "1234". __CLICK_ID__
        // is replaced only after setClickId has given a non-empty value, because replaceInUrls
        // returns its input unchanged for an empty replacement.
        String[] downUrls = replaceInUrls(startDownloadReports, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        return replaceInUrls(downUrls, "__CLICK_ID__", clickId);
    }

    public String[] getFinishDownloadUrls() {
        String[] finishUrls = replaceInUrls(finishDownloadReports, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        return replaceInUrls(finishUrls, "__CLICK_ID__", clickId);
    }

    /**
     * Returned with no placeholder replacement, as getActiveUrls also is.
     */
    public String[] getStartInstallUrls() {
        return startInstallReports;
    }

    public String[] getFinishInstallUrls() {
        String[] finishInstallUrls = replaceInUrls(finishInstallReports, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        finishInstallUrls = replaceInUrls(finishInstallUrls, "{packageName}", packageName);
        return replaceInUrls(finishInstallUrls, "__CLICK_ID__", clickId);
    }

    public String[] getActiveUrls() {
        return activeReports;
    }

    /**
     * Returns null for a missing array; optString turns non-string elements into text and missing
     * elements into empty strings.
     */
    private static String[] parseStringArray(JSONArray array) {
        String[] strings = null;
        if (array != null) {
            int length = array.length();
            strings = new String[length];
            for (int i = 0; i < length; i++) {
                strings[i] = array.optString(i);
            }
        }
        return strings;
    }

    /**
     * Returns the same array, not a new one, when urls is null or the replacement is null or
     * empty, leaving placeholders in place. Otherwise every literal occurrence of mark in each URL
     * is replaced.
     */
    private static String[] replaceInUrls(String[] urls, String mark, String replacement) {
        if (urls == null || TextUtils.isEmpty(replacement)) return urls;
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = urls[i].replace(mark, replacement);
        }
        return result;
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
    public double getRating() {
        // 5.0 is passed as the fallback value for a rating that cannot be read as a number.
        return DelegatingHostEnvironment.getInstance().parseFloatOr(rating, 5.0F);
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public int getCommentScore() {
        return DelegatingHostEnvironment.getInstance().parseInt(template);
    }

    @Override
    public boolean isFclose() {
        return "1".equals(isFclose);
    }

    @Override
    public boolean isExpired() {
        // True once more than 30 minutes (1,800,000 ms) have passed since parse: an item loaded at
        // t=0 counts as expired at any time after t=1,800,000.
        return loadTime + 30*60*1000 < System.currentTimeMillis();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onExposure() {
        AdEventDispatcher.dispatchExposure(this);
    }

    public HashMap<String, List<String>> getTrackingUrls() {
        return trackingUrls;
    }

    public List<ProgressTracking> getProgressTrackings() {
        return progressTrackings;
    }

    /**
     * For an event in EventListener.onceEvents, returns true on the first call and false on every
     * later one; any other event always returns true. Sends nothing itself.
     */
    public final boolean tryFireOnce(String eventName) {
        if (EventListener.onceEvents.contains(eventName)) {
            Boolean fired = tryFiredEvents.get(eventName);
            if (fired != null) {
                return false;
            } else {
                tryFiredEvents.put(eventName, true);
            }
        }
        return true;
    }

    @Override
    public Dimensions getClickPosition() {
        return clickPosition;
    }

    @Override
    public void setClickPosition(Dimensions clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public String getCornerMark() {
        return cornerMark;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public boolean isSilentInstall() {
        return silentInstall;
    }

    @Override
    public String getCachedPath() {
        // Remembers the first non-null result; a null from the resolver is looked up again on the
        // next call.
        if (cachedPath == null) {
            cachedPath = AdSdkManager.getInstance().getCachedPath(getClickTarget());
        }
        return cachedPath;
    }

    @Override
    public boolean isTemplateAd() {
        return false;
    }

    public boolean isClientReport() {
        return clientReport;
    }

    public String getReportUrlValue() {
        return reportUrl;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    @Override
    public void onProgressTrack(VideoProgress progress) {
        List<ProgressTracking> trackingList = getProgressTrackings();
        if (trackingList != null) {
            // Integer division truncates to whole seconds: 2750 ms becomes 2000 and matches an
            // entry with millisec 2000, while an entry set to 2500 can never match.
            int absProgress = (progress.progress / 1000) * 1000;
            // only the first tracking entry matching the whole second is handled
            for (ProgressTracking tracking : trackingList) {
                if (tracking.millisec != absProgress) continue;
                // The fired flag is set before the URL check, so each matched entry reports at
                // most once for the life of this item.
                if (tracking.fired) return;
                tracking.fired = true;
                if (tracking.urls == null || tracking.urls.size() == 0) return;
                TrackingReporter.sendTracking(tracking.urls, progress, clickPosition, clickId);
                return;
            }
        }
    }

    @Override
    public void onVideoReady(VideoProgress videoProgress) {

    }

    @Override
    public void onVideoStart(VideoProgress videoProgress) {
        // The event names are the string keys of the tracking map; clickPosition and clickId are
        // read at the moment of the call.
        fireEvent("7", videoProgress, clickPosition, clickId);
    }

    @Override
    public void onVideoPlay(VideoProgress videoProgress) {
        fireEvent("33", videoProgress, clickPosition, clickId);
    }

    @Override
    public void onVideoComplete(VideoProgress videoProgress) {
        fireEvent("12", videoProgress, clickPosition, clickId);
    }

    @Override
    public void onVideoPause(VideoProgress videoProgress) {
        fireEvent("10", videoProgress, clickPosition, clickId);
    }

    @Override
    public void onPlayEvent(PlayEvent playEvent) {
        // Uses the event's own name and extras, so the same once-only check and URL filtering
        // apply as for the fixed video events.
        fireEvent(playEvent.eventName, playEvent.extras, clickPosition, clickId);
    }

    @Override
    public void onVideoLoaded(VideoProgress videoProgress) {

    }

    @Override
    public void onVideoError(VideoProgress videoProgress) {

    }

    /**
     * Marks a once-only event as fired before looking up URLs, so an event with no URLs still
     * counts as fired and is not retried. It then passes on only the URLs isHttpUrl accepts, which
     * can be an empty list that TrackingReporter ignores.
     */
    private void fireEvent(String eventName, VideoProgress videoProgress, Dimensions xY, String clickId) {
        if (EventListener.onceEvents.contains(eventName)) {
            Boolean fired = firedEvents.get(eventName);
            if (fired != null) {
                return;
            } else {
                firedEvents.put(eventName, true);
            }
        }

        HashMap<String, List<String>> urlMap = getTrackingUrls();
        if (urlMap == null) return;
        List<String> urls = urlMap.get(eventName);
        if (urls == null || urls.isEmpty()) return;
        // 必要条件筛选
        List<String> realUrls = new ArrayList<>(urls.size());
        for (String url : urls) {
            if (DelegatingHostEnvironment.getInstance().isHttpUrl(url)) {
                realUrls.add(url);
            }
        }

        TrackingReporter.sendTracking(realUrls, videoProgress, xY, clickId);
    }
}

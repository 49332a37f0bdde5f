package com.fenvenex.xm.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdType;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.DisplayType;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.download.DownloadInfo;
import com.fenvenex.xm.event.PlayEvent;
import com.fenvenex.xm.listener.InteractionListener;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;
import com.fenvenex.xm.tracking.VideoProgress;
import com.fenvenex.xm.util.UrlUtils;

import java.util.List;

/**
 * An ad of the own ad SDK: a union ad (AdItem) or a DSP ad (LinkAd). It holds the request it came
 * from, reports its show once, and handles its clicks: a deep link the device can open, else the
 * app download of a download ad, else the landing page. Its download and play events go to
 * AdEventDispatcher and the tracking URLs.
 */
public abstract class AdBase implements DownloadListener2, VideoEventListener {
    private AdRequest adRequest;
    private InteractionListener interactionListener;
    private boolean shown;

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getVideoLink();

    public abstract boolean isDownloadApp();

    /**
     * Package name of the advertised app.
     */
    public abstract String getPackageName();

    public abstract void setPackageName(String packageName);

    public abstract String getLandingUrl();

    public abstract void setLandingUrl(String landingUrl);

    /**
     * Where a click leads: the app's download URL, else the landing page.
     */
    public abstract String getClickTarget();

    /**
     * The page the landing activity shows.
     */
    public abstract String getClickUrl();

    public abstract String getDeepLink();

    /**
     * Where the downloaded app is kept.
     */
    public abstract String getCachedPath();

    public abstract String getAdvIdValue();

    public abstract String getReportUrl();

    /** One of the DisplayType constants. */
    public abstract int getDisplayType();

    public abstract List<ImageInfo> getImages();

    /** Touch point and view size of the last click, or null. */
    public abstract Dimensions getClickPosition();

    public abstract void setClickPosition(Dimensions dimensions);

    public abstract void setClickPosition(int downX, int downY);

    public abstract boolean isExpired();

    public abstract String getRequestId();

    public double getRating() {
        return 5.0;
    }

    public int getCommentCount() {
        return 0;
    }

    public int getCommentScore() {
        return 0;
    }

    public boolean isFclose() {
        return false;
    }

    public boolean isClickable() {
        return true;
    }

    public boolean isSilentInstall() {
        return false;
    }

    public boolean isTemplateAd() {
        return false;
    }

    public String getSubtitle() {
        return null;
    }

    public String getCornerMark() {
        return null;
    }

    /** Reward videos turn the screen to landscape for these. */
    public boolean isLandscape() {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {
        AdEventDispatcher.dispatchVisibility(this, visible);
    }

    public void onExposure() {
        AdEventDispatcher.dispatchExposure(this);
    }

    public void setAdRequest(AdRequest request) {
        this.adRequest = request;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public boolean isVideo() {
        return getDisplayType() == DisplayType.VIDEO;
    }

    /** The name of the app a download ad installs; "" where the ad names none. */
    public String getAppName() {
        return "";
    }

    /** Where the ad came from (the ad server's source tag); "" where it names none. */
    public String getSource() {
        return "";
    }

    /** The ad's main media: its video, else its first image. */
    public String getMediaUrl() {
        if (isVideo()) {
            return getVideoLink();
        }
        List<ImageInfo> images = getImages();
        return images == null || images.isEmpty() ? "" : images.get(0).getUrl();
    }

    /**
     * Video ads are video material; image ads image material; ads without either a banner.
     */
    public int getMaterialType() {
        int displayType = getDisplayType();
        if (displayType == DisplayType.VIDEO) {
            return AdType.TYPE_VIDEO;
        }
        return displayType == DisplayType.NONE ? AdType.TYPE_BANNER : AdType.TYPE_IMAGE;
    }

    public String getActionText() {
        return isDownloadApp() ? "立即下载" : "查看详情";
    }

    /**
     * Called once the ad's view is laid out: keeps the size for the URL macros and reports the
     * show.
     */
    public void reportViewSize(int width, int height) {
        Dimensions dimensions = getClickPosition();
        if (dimensions == null) {
            dimensions = new Dimensions();
            setClickPosition(dimensions);
        }
        dimensions.setWidth(width);
        dimensions.setHeight(height);
        onExposure();
    }

    /**
     * True the first time only, so the show is reported once.
     */
    boolean markShown() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }

    /**
     * Reports the click, then opens the deep link, starts the download or shows the landing page.
     *
     * @param clickOnExtra whether one of the extra views (e.g. the action button) was clicked
     */
    public void markClick(boolean clickOnExtra) {
        reportClick();
        Context context = AdSdkManager.getInstance().getAppContext();
        String deepLink = getDeepLink();
        if (!TextUtils.isEmpty(deepLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (UrlUtils.canHandleIntent(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }
        if (isDownloadApp()) {
            AdSdkManager.getInstance().startDownload(this);
            return;
        }
        XMLandingActivity.setPendingAd(this);
        context.startActivity(new Intent(context, XMLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Fetches a video ad's video into the cache, so it plays without waiting.
     */
    public void preload() {
        if (isVideo() && !TextUtils.isEmpty(getVideoLink())) {
            PreLoader.getInstance(AdSdkManager.getInstance().getAppContext()).preload(getVideoLink());
        }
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
    public void onDownloadStarted(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchDownloadStarted(this, downloadInfo);
    }

    @Override
    public void onDownloadPaused(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchDownloadPaused(this, downloadInfo);
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchDownloadFinished(this);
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
    public void onInstallFailed(DownloadInfo downloadInfo) {
        AdEventDispatcher.dispatchInstallFailed(this, downloadInfo);
    }

    @Override
    public void onVideoReady(VideoProgress progress) {
    }

    @Override
    public void onPlayEvent(PlayEvent playEvent) {
    }

    @Override
    public void onProgressTrack(VideoProgress progress) {
    }

    @Override
    public void onVideoStart(VideoProgress videoProgress) {
    }

    @Override
    public void onVideoPlay(VideoProgress videoProgress) {
    }

    @Override
    public void onVideoComplete(VideoProgress videoProgress) {
    }

    @Override
    public void onVideoPause(VideoProgress videoProgress) {
    }

    @Override
    public void onVideoLoaded(VideoProgress videoProgress) {
    }

    @Override
    public void onVideoError(VideoProgress videoProgress) {
    }
}

/*
 * Turns ad lifecycle points into analytics reports: request launch and finish are built from an
 * AdRecord, and show and click from an AdSourceInfo together with its AdRecord. Each method first
 * drops the event when isInvalid says so, then builds a ReportEvent whose id is the matching host
 * report URL, wraps it in a ReportTask and hands that to the host's executeTask, so sending is
 * left to the host. Show and click collect the same fields, except that click also increments and
 * sends a count and show sends an image type.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.DisplaySource;
import com.fenvenex.shadow.mediation.api.AdSourceInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdReporter {

    /**
     * Reports the start of a request with the record's slot, page, ad count, platform, batch and
     * priority fields.
     */
    public static void reportLaunchRequest(AdRecord record) {
        if (isInvalid(record)) {
            return;
        }
        final LaunchRequestReport report = new LaunchRequestReport(DelegatingHostEnvironment.getInstance().getSdkRequestReportUrl(),
                record.slotId, record.pageType,
                record.adCount, record.platform, record.batch,
                record.priority, record.gameType, record.isRetreatAd, record.did,
                record.pid);
        final ReportTask task = new ReportTask(report);
        DelegatingHostEnvironment.getInstance().executeTask(task);
    }

    public static void reportFinishRequest(AdRecord record) {
        if (isInvalid(record)) {
            return;
        }
        // The elapsed time is endTime minus startTime, e.g. 1000 and 1250 give 250; startTime
        // itself is also sent, and record.ecpmLevel fills the ecpmlevel parameter.
        final FinishRequestReport report = new FinishRequestReport(DelegatingHostEnvironment.getInstance().getSdkReturnReportUrl(),
                record.slotId, record.pageType,
                record.adCount, record.platform, record.adReturn,
                record.endTime - record.startTime, record.batch, record.startTime,
                record.errorCode, record.errorMessage,
                record.gameType,
                record.isRetreatAd, record.did, record.pid, record.ecpmLevel);
        final ReportTask task = new ReportTask(report);
        DelegatingHostEnvironment.getInstance().executeTask(task);
    }

    public static void reportShow(AdSourceInfo source) {
        if (source == null) {
            return;
        }
        // The show is reported against the AdRecord the source returns from getMaterial; a source
        // without one is dropped.
        AdRecord record = source.getMaterial();
        if (isInvalid(record)) {
            return;
        }
        String url = DelegatingHostEnvironment.getInstance().getSdkShowReportUrl();
        String tagId = record != null ? record.slotId : null;
        String pageType = record != null ? record.pageType : null;
        String platform = record != null ? record.platform : null;
        String adUrl = source.getAdUrl();
        String slotId = source.getSlotId();
        String batch = record != null ? record.batch : null;
        boolean enabled = source.isEnabled();
        String adId = source.getAdSource();
        int slotType = source.getSlotType();
        String platformId = source.getPlatformId();
        List<AdItem> images = source.getSubAds();
        String imagesJson;
        // Sub-ad URLs are joined in order into a JSON array string, e.g. URLs a and b give
        // ["a","b"]; no sub-ads give null.
        if (images != null && !images.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(images.get(i).getUrl());
            }
            imagesJson = array.toString();
        } else {
            imagesJson = null;
        }
        String iconUrl = source.getIconUrl();
        String videoUrl = source.getVideoUrl();
        String endCardUrl = source.getEndCardUrl();
        String packageName = source.getPackageName();
        String appName = source.getAppName();
        String downloadUrl = source.getDownloadUrl();
        String gameType = record != null ? record.gameType : "null";
        Map<String, String> headers = source.getHeaders();
        String pageNum = null;
        String idx = null;
        int styleType = 0;
        // Without headers the page number and index stay null and the style type stays 0;
        // otherwise dialogstyle is converted with the host's parseInt.
        if (headers != null) {
            pageNum = headers.get("pagenum");
            idx = headers.get("idx");
            styleType = DelegatingHostEnvironment.getInstance().parseInt(headers.get("dialogstyle"));
        }
        String isRetreatAd = record != null ? record.isRetreatAd : "null";
        int imageStyle = record != null ? record.level : 4;
        // Level 1 gives "1", level 2 gives "2", and any other level, such as 0 or 4, gives "3".
        String imageType = imageStyle == 1 ? "1" : (imageStyle == 2 ? "2" : "3");
        // Only a DisplaySource has a content id to send as the ecpm level; other sources send
        // null.
        String ecpmLevel = source instanceof DisplaySource ? ((DisplaySource) source).getContentId() : null;
        ShowReportRequest request = new ShowReportRequest(url,
                tagId, pageType, platform, pageNum, idx,
                adUrl, slotId, batch, enabled,
                adId, slotType, platformId, imagesJson,
                iconUrl, videoUrl, endCardUrl, appName, packageName, downloadUrl,
                styleType, gameType, isRetreatAd, imageType, ecpmLevel);
        final ReportTask task = new ReportTask(request);
        DelegatingHostEnvironment.getInstance().executeTask(task);

    }

    public static void reportClick(AdSourceInfo source) {
        if (source == null) {
            return;
        }
        AdRecord record = source.getMaterial();
        if (isInvalid(record)) {
            return;
        }
        String url = DelegatingHostEnvironment.getInstance().getSdkClickReportUrl();
        String tagId = record != null ? record.slotId : null;
        String pageType = record != null ? record.pageType : null;
        String platform = record != null ? record.platform : null;
        String adUrl = source.getAdUrl();
        String slotId = source.getSlotId();
        // The increment happens only after the record passes isInvalid, so a dropped click leaves
        // the counter unchanged, and it comes before getCount is read.
        source.incrementRetryCount();
        int count = source.getCount();
        String batch = record != null ? record.batch : null;
        boolean enabled = source.isEnabled();
        String adId = source.getAdSource();
        int slotType = source.getSlotType();
        String platformId = source.getPlatformId();
        List<AdItem> images = source.getSubAds();
        String imagesJson;
        if (images != null && !images.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(images.get(i).getUrl());
            }
            imagesJson = array.toString();
        } else {
            imagesJson = null;
        }
        String iconUrl = source.getIconUrl();
        String videoUrl = source.getVideoUrl();
        String endCardUrl = source.getEndCardUrl();
        String packageName = source.getPackageName();
        String appName = source.getAppName();
        String downloadUrl = source.getDownloadUrl();
        String gameType = record != null ? record.gameType : "null";
        Map<String, String> headers = source.getHeaders();
        String pageNum = null;
        String idx = null;
        int styleType = 0;
        if (headers != null) {
            pageNum = headers.get("pagenum");
            idx = headers.get("idx");
            styleType = DelegatingHostEnvironment.getInstance().parseInt(headers.get("dialogstyle"));
        }
        String isRetreatAd = record != null ? record.isRetreatAd : "null";
        String ecpmLevel = source instanceof DisplaySource ? ((DisplaySource) source).getContentId() : null;
        // Arguments are positional: adUrl ends up under adurl, slotId under adtitle, adId under
        // ad_id, slotType under image_mode and platformId under description, whatever the
        // ClickReport parameter names.
        ClickReport request = new ClickReport(url,
                tagId, pageType, platform, pageNum, idx,
                adUrl, slotId, count, batch, enabled,
                adId, slotType, platformId, imagesJson,
                iconUrl, videoUrl, endCardUrl, appName, packageName, downloadUrl,
                styleType, gameType, isRetreatAd, ecpmLevel);
        final ReportTask task = new ReportTask(request);
        DelegatingHostEnvironment.getInstance().executeTask(task);
    }

    /**
     * True for a null record or when the logger's shouldIgnore matches its ad id, slot id,
     * position and platform; a true result suppresses the report entirely.
     */
    private static boolean isInvalid(AdRecord record) {
        if (record == null) {
            return true;
        }
        return MediationManager.getInstance().getLogger()
                .shouldIgnore(record.adId, record.slotId, record.position, record.platform);
    }
}

/*
 * Turns the download callbacks of one DisplaySource into report tasks. Each reporting handler runs
 * the same guard chain: it sets its own flag, then needs a non-null source, a non-null AdRecord
 * from it, and a logger that does not ignore the ad's id, slot, position and platform. sendReport
 * packs the package name into JSON, joins it with the record's fields and hands a ReportTask to
 * the host environment to run. The idle, pause and resume callbacks send nothing.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.DisplaySource;

import org.json.JSONObject;

/**
 * Sends an app ad's download reports, each at most once per instance and guarded by its own flag:
 * 1001 when the download starts, 1003 and 1002 when it is done, 1004 when the app is installed.
 */
public class AdEventReporter implements AdEventListener {

  /**
   * Each flag is set before any null or filter check, so a handler that returns early is never
   * retried. shown guards onProgress, clicked guards onInstallReady and closed guards onInstalled.
   */
  private boolean shown = false;
  private boolean clicked = false;
  private boolean closed = false;
  /**
   * May be null; every reporting handler checks it after its flag is already set.
   */
  private DisplaySource material;

  public AdEventReporter( DisplaySource material) {
    this.material = material;
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onProgress(int progress) {
    if (shown) {
      return;
    }
    shown = true;
    if (material == null) {
      return;
    }
    AdRecord record = material.getMaterial();
    if (record == null) {
      return;
    }
    // A filtered ad sends nothing, and its flag stays set, so later progress callbacks also stay
    // silent.
    if (MediationManager.getInstance().getLogger().shouldIgnore(record.adId,record.slotId,record.position,record.platform)) {
      return;
    }
    sendReport(1001,material,record);
  }

  @Override
  public void onInstallReady() {
    if (clicked) {
      return;
    }
    clicked = true;
    if (material == null) {
      return;
    }
    AdRecord record = material.getMaterial();
    if (record == null) {
      return;
    }
    if (MediationManager.getInstance().getLogger().shouldIgnore(record.adId,record.slotId,record.position,record.platform)) {
      return;
    }
    // A finished download sends two events, 1003 and then 1002, over the same record.
    sendReport(1003,material,record);
    sendReport(1002,material,record);
  }

  @Override
  public void onInstalled() {
    if (closed) {
      return;
    }
    closed = true;
    if (material == null) {
      return;
    }
    AdRecord record = material.getMaterial();
    if (record == null) {
      return;
    }
    if (MediationManager.getInstance().getLogger().shouldIgnore(record.adId,record.slotId,record.position,record.platform)) {
      return;
    }
    sendReport(1004,material,record);
  }

  /**
   * fromType is fixed at 1 and the tenth argument is the literal text "null". Any exception from
   * building the JSON or the report is printed and swallowed, so the download callback never sees
   * a failure.
   */
  private void sendReport(int actionEventId, DisplaySource material, AdRecord materialInfo) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("packageName", material.getPackageName());
      String reportUrl = DelegatingHostEnvironment.getInstance().getSdkCommonReportUrl();
      int fromType = 1;
      // The ad source comes from the DisplaySource, while batch, app id, slot id, platform and
      // ecpmLevel come from the record that MaterialLoader attached.
      DownloadReport downloadReport = new DownloadReport(reportUrl, fromType, actionEventId,
          jsonObject.toString(), materialInfo.batch, materialInfo.appId, materialInfo.slotId,
          material.getAdSource(), materialInfo.platform,"null",materialInfo.ecpmLevel);
      ReportTask reportTask = new ReportTask(downloadReport);
      DelegatingHostEnvironment.getInstance().executeTask(reportTask);
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onPaused(int progress) {
  }

  @Override
  public void onResumed(int progress) {
  }
}

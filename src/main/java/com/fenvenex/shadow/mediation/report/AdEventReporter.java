package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.DisplaySource;

import org.json.JSONObject;

/**
 * Sends at most one show, one click and one close report per instance, each guarded by its own
 * flag.
 */
public class AdEventReporter implements AdEventListener {

  private boolean shown = false;
  private boolean clicked = false;
  private boolean closed = false;
  private DisplaySource material;

  public AdEventReporter( DisplaySource material) {
    this.material = material;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void reportShow(int errorCode) {
    if (shown) {
      return;
    }
    // The flag is set before the null and filter checks, so a call that gets filtered or lacks a
    // record still uses up the single show report.
    shown = true;
    if (material == null) {
      return;
    }
    AdRecord record = material.getMaterial();
    if (record == null) {
      return;
    }
    if (MediationManager.getInstance().getLogger().isFiltered(record.adId,record.sourceId,record.planId,record.slotId)) {
      return;
    }
    sendReport(1001,material,record);
  }

  @Override
  public void reportClick() {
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
    if (MediationManager.getInstance().getLogger().isFiltered(record.adId,record.sourceId,record.planId,record.slotId)) {
      return;
    }
    // A click sends two events, 1003 and then 1002, over the same record.
    sendReport(1003,material,record);
    sendReport(1002,material,record);
  }

  @Override
  public void reportClose() {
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
    if (MediationManager.getInstance().getLogger().isFiltered(record.adId,record.sourceId,record.planId,record.slotId)) {
      return;
    }
    sendReport(1004,material,record);
  }

  /**
   * Any exception while building or queueing the report is printed and dropped. The report itself
   * runs on the host executor, not on the caller's thread.
   */
  private void sendReport(int actionEventId, DisplaySource material, AdRecord materialInfo) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("packageName", material.getPackageName());
      String hostPackageName = DelegatingHostEnvironment.getInstance().getAppPackageName();
      int fromType = 1;
      DownloadReport downloadReport = new DownloadReport(hostPackageName, fromType, actionEventId,
          jsonObject.toString(), materialInfo.brand, materialInfo.title, materialInfo.description,
          material.getAdSource(), materialInfo.slotId,"null",materialInfo.contentIds);
      ReportTask reportTask = new ReportTask(downloadReport);
      DelegatingHostEnvironment.getInstance().execute(reportTask);
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onProgress(int progress) {
  }

  @Override
  public void onError(int errorCode) {
  }
}

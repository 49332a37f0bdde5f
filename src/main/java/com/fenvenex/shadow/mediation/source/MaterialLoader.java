/*
 * Requests ads for one priority level from a list of plan candidates, on a background task. It
 * builds an AdRecord for each candidate and asks a MediationManager loader to fill it. A LoadState
 * gate shared by the candidates' LoadCallbacks paces the requests and stops new ones once a result
 * has claimed it. The LoadState2 passed in is shared, and its atomic flags let each level's
 * completion and the overall finish happen only once. That completion can come from a delivered
 * batch, from every candidate failing, or from the timer. Levels 1 and 2 complete through the
 * LoadStep, level 4 through the listener.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReportListener;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdPool;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialResultListener;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.plan.AdPlanItem;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.report.AdReporter;
import com.fenvenex.xm.report.AdCacheStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MaterialLoader<T extends AdBase> {

  /**
   * Levels 1 and 2 request only their first candidate and complete through callback, and level 4
   * completes through listener. Any other level gets no timeout or all-failed completion, only
   * delivery.
   */
  private final int level;
  private final SourceInfo config;
  private final LoadState2 state;
  private final AdPool<T> adSource;
  private List<AdPlanItem> candidates;
  private MaterialResultListener listener;
  /**
   * Stays null with the first constructor. Levels 1 and 2 call it on timeout or failure, so they
   * need the second constructor.
   */
  private MaterialSource2.LoadStep callback;

  public MaterialLoader(int level, SourceInfo config, LoadState2 state, AdPool<T> adSource, List<AdPlanItem> candidates, MaterialResultListener listener) {
    this.level = level;
    this.config = config;
    this.state = state;
    this.adSource = adSource;
    this.candidates = candidates;
    this.listener = listener;
  }

  public MaterialLoader(int level, SourceInfo config, LoadState2 state, AdPool<T> adSource, List<AdPlanItem> candidates, MaterialSource2.LoadStep callback, MaterialResultListener listener) {
    this.level = level;
    this.config = config;
    this.state = state;
    this.adSource = adSource;
    this.candidates = candidates;
    this.callback = callback;
    this.listener = listener;
  }

  /**
   * Moves requestAll off the caller's thread through the host executor, at IMMEDIATE priority.
   */
  public void start() {
    DelegatingHostEnvironment.getInstance().executeTask(new ReportListener(){

      @Override
      public Priority getPriority() {
        return Priority.IMMEDIATE;
      }

      @Override
      public void run() {
        requestAll();
      }

      @Override
      public String getName() {
        return "Mediation-Roll";
      }
    });
  }

  private void requestAll() {
    if (level == 1 || level == 2) {
      //只取第一个，不并发
      candidates = candidates.subList(0,1);
    }
    LoadState loadGate = new LoadState();
    long expireTime = config.getExpireTime();
    // At most three expire windows are counted, capped by the time left before the shared
    // deadline. Example: expireTime 1000 and five candidates give 3000, but a deadline 2000 ms
    // away makes it 2000.
    long timeout = Math.min(Math.min(3,candidates.size()) * expireTime,state.deadline-System.currentTimeMillis());
    // With under 500 ms left nothing is requested. Only level-4-style completion goes through
    // finished here, and it happens at most once.
    if (timeout<500) {
      if (state.finished.compareAndSet(false,true)) {
        notifyTimeout(listener);
      }
      return;
    }
    // The timer is not removed when loads finish. If it fires after a result, the flags that
    // result already set make onTimeout do nothing.
    DelegatingHostEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        onTimeout();
      }
    },timeout);
    StringBuilder log = new StringBuilder();
    int size = candidates.size();
    int index = 0;
    for (AdPlanItem candidate : candidates) {
      try {
        // Before each candidate the loop waits up to expireTime for the gate's permit. A permit is
        // released when loadCount drops back to zero, in onError or after a delivered batch. So a
        // request normally waits for earlier ones to finish or for the window to pass. The return
        // value and any interrupt are ignored, so the loop goes on either way.
        loadGate.lock.tryAcquire(expireTime,TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
      }
      // busy is set once a completion or a delivery has claimed this gate. From then on the
      // remaining candidates are skipped and the whole loop ends.
      loadGate.loadCount.incrementAndGet();
      if (loadGate.busy.get()) {
        return;
      }
      ++index;
      AdRecord record = new AdRecord();
      // Each candidate gets a fresh batch id. index counts from 1, and both pageType and adId come
      // from config.getAdId().
      record.batch = DelegatingHostEnvironment.getInstance().newBatchId();
      record.slotId = candidate.tagId;
      record.appId = candidate.appId;
      record.adCount = candidate.count;
      record.level = candidate.level;
      record.pageType = config.getAdId();
      record.startTime = System.currentTimeMillis();
      record.index = index;
      record.adId = config.getAdId();
      record.position = candidate.position;
      record.priority = candidate.weight;
      record.width = config.getWidth();
      record.height = config.getHeight();
      record.gameType = config.getExtra("gametype");
      // "1" when the tracker reports more than one resumed activity, otherwise "0". This is the
      // same form ShowReportRequest accepts for isRetreat.
      record.isRetreatAd = ActivityLifecycleTracker.hasMultipleResumed()?"1":"0";
      record.rank = config.getRank();
      record.vivoStyle = "1".equals(config.getExtra("vivostyle"));
      record.did = candidate.did;
      record.pid = candidate.pid;
      record.platform = candidate.channelName;
      AdReporter.reportLaunchRequest(record);
      com.fenvenex.shadow.mediation.api.MaterialLoader materialLoader = MediationManager.getInstance().getLoader(candidate.getWeightedCount());
      // All callbacks of this round share size, log and the gate, so failures gather into one
      // string and one count.
      LoadCallback loadCallback = new LoadCallback(level,record,state,loadGate,size,log,listener,adSource,callback);
      materialLoader.load(DelegatingHostEnvironment.getInstance().getContext(),record,loadCallback);
    }
  }

  /**
   * Each branch fires only if its flag is still unset, so a level already completed by a result or
   * by failures stays silent.
   */
  private void onTimeout(){
    if (level == 1) {
      if (state.firstGroupDone.compareAndSet(false,true)) {
        callback.onComplete(level, "level1:timeout");
      }
    }else if (level == 2) {
      if (state.secondGroupDone.compareAndSet(false,true)) {
        callback.onComplete(level, "level2:timeout");
      }
    }else if (level == 4){
      if (state.finished.compareAndSet(false,true)) {
        notifyTimeout(listener);
      }
    }
  }

  /**
   * Posted to the front of the main queue as error code 4. A null listener is skipped.
   */
  private void notifyTimeout(MaterialResultListener<T> listener) {
    if (listener == null) {
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        LoadMaterialError error = new LoadMaterialError(4, "timeout");
        listener.onError(error);
      }
    };
    DelegatingHostEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(runnable);
  }

  /**
   * One per candidate; it records the outcome in that candidate's AdRecord and settles the shared
   * state on the main thread.
   */
  private static class LoadCallback<T extends AdBase> implements MaterialCallback<T> {
    private HostEnvironment handler = DelegatingHostEnvironment.getInstance();
    private final int level;
    private final AdRecord record;
    private final LoadState2 state;
    private final LoadState loadGate;
    private final int total;
    private final StringBuilder log;
    private final MaterialResultListener<T> listener;
    private final AdPool<T> adSource;
    private final MaterialSource2.LoadStep<T> callback;

    public LoadCallback(int level, AdRecord record, LoadState2 state, LoadState loadState, int total, StringBuilder log, MaterialResultListener<T> listener, AdPool<T> adSource, MaterialSource2.LoadStep<T> callback) {
      this.level = level;
      this.record = record;
      this.state = state;
      this.loadGate = loadState;
      this.total = total;
      this.log = log;
      this.listener = listener;
      this.adSource = adSource;
      this.callback = callback;
    }


    @Override
    public void onLoaded(List<T> list) {
      // A null or empty list is treated as error code 6, so it counts toward the all-failed check.
      if (list == null || list.isEmpty()) {
        onError(new LoadMaterialError(6,"callback empty"));
        return;
      }
      record.endTime = System.currentTimeMillis();
      record.adReturn = list.size();

      StringBuilder builder = new StringBuilder();
      for (T item : list) {
        DisplaySource material = (DisplaySource) item;
        builder.append(material.getContentId()).append(",");
        // Every returned item shares this candidate's record. Download items each get their own
        // AdEventReporter, set both as reporter and as listener.
        material.setMaterial(record);
        if (material.isDownload()) {
          AdEventReporter reporter = new AdEventReporter(material);
          material.setEventReporter(reporter);
          material.addListener(reporter);
        }
      }
      // The content ids joined by commas, without the trailing comma. Example: ids "a" and "b"
      // give "a,b". The list is non-empty here, so the builder is never empty.
      record.ecpmLevel = builder.substring(0,builder.length()-1);

      AdReporter.reportFinishRequest(record);

      dispatchLoaded(list);
    }

    @Override
    public void onError(LoadMaterialError error) {
      // Releases the gate's permit when no load is left in flight, so requestAll can move to the
      // next candidate.
      if (loadGate.loadCount.decrementAndGet() == 0) {
        loadGate.lock.release();
      }
      record.endTime = System.currentTimeMillis();
      record.adReturn = 0;
      record.errorCode = error.getCode();
      record.errorMessage = error.getMessage();

      AdReporter.reportFinishRequest(record);

      log.append(handler.nullToText(record.slotId)).append(":").append(handler.nullToText(error.getMessage())).append(";");
      // showCount counts only failures. The joined log, such as "t1:e1;t2:e2;", is reported only
      // when every candidate of this gate failed, so a single success prevents it.
      if (loadGate.showCount.incrementAndGet() == total) {
        String rs = log.toString();
        if (level == 1) {
          if (state.firstGroupDone.compareAndSet(false,true)) {
            loadGate.busy.set(true);
            callback.onComplete(level,rs);
          }
        }else if (level == 2){
          if (state.secondGroupDone.compareAndSet(false,true)) {
            loadGate.busy.set(true);
            callback.onComplete(level,rs);
          }
        }else if (level == 4) {
          if (state.finished.compareAndSet(false,true)) {
            loadGate.busy.set(true);
            // An all-failed level 4 reaches the listener as error 90002.
            dispatchError(90002,rs);
          }
        }
      }
    }

    private void dispatchLoaded(final List<T> list) {
      Runnable task = new Runnable(){

        @Override
        public void run() {
          // Only the first batch to claim finished offers its first ad to the listener. An ad the
          // listener takes is removed from the list and marked false in AdCacheStore. The level 1
          // or 2 flag is set too, so that level's timer and failure paths stay silent. finished is
          // shared, so a batch that arrives later goes straight to the pool.
          if (state.finished.compareAndSet(false,true)) {
            if (level == 1) {
              state.firstGroupDone.set(true);
            }
            if (level == 2) {
              state.secondGroupDone.set(true);
            }
            loadGate.busy.set(true);
            T lastNc = list.get(0);
            if (listener != null) {
              boolean isTake = listener.onLoad(lastNc);
              if (isTake) {
                //列表中移除第一个已经生效的
                list.remove(0);
                AdCacheStore.setSourceStatus(lastNc,false);
              }
            }
          }
          // Each remaining ad takes the level as its priority before it joins the pool, and
          // whatever addAndEvict returns is marked true in AdCacheStore.
          for (T nc : list) {
            DisplaySource ac = (DisplaySource) nc;
            ac.setPriority(level);
            AdCacheStore.setSourceStatus(adSource.addAndEvict(nc),true);
          }
          // Freeing the permit here lets requestAll continue only after this batch has been handed
          // out.
          if (loadGate.loadCount.decrementAndGet() == 0) {
            loadGate.lock.release();
          }
        }
      };
      // Front of the queue, so delivery runs ahead of other pending main-thread work.
      DelegatingHostEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(task);
    }

    private void dispatchError(final int code,final String message) {
      Runnable runnable = new Runnable(){
        @Override
        public void run() {
          if (listener != null) {
            LoadMaterialError error = new LoadMaterialError(code, message);
            listener.onError(error);
          }
        }
      };
      DelegatingHostEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(runnable);
    }
  }
}

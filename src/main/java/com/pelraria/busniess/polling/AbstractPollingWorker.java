package com.pelraria.busniess.polling;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.pelraria.business.common.storage.prefs.PreferenceUtils;

import retrofit2.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A config fetched again and again: pollStart fetches it now; the subclass parses the reply and
 * names the next poll's delay (processToRePoll), which a timer waits for. The time the next poll
 * is due is kept under the subclass's key, so a foreground check (checkPollingTimeValid) polls at
 * once when the timer did not (the process slept or was gone).
 */
public abstract class AbstractPollingWorker {

    private static final long MIN_INTERVAL_SECONDS = 10;

    private Handler timer;
    private boolean polling;

    /** The request of one poll; the reply's body is the config. */
    protected abstract Observable<Response<String>> getStringObservable();

    /** The bean the config is read into. */
    protected abstract Class getBeanClass();

    protected abstract void parseResponse(String response);

    /** The preference key of the time the next poll is due. */
    protected abstract String takeQueueTimeKey();

    public synchronized void pollStart() {
        if (polling) {
            return;
        }
        polling = true;
        getStringObservable()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    finished();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        parseResponse(response.body());
                    } else {
                        processToRePoll(MIN_INTERVAL_SECONDS);
                    }
                }, error -> {
                    finished();
                    processToRePoll(MIN_INTERVAL_SECONDS);
                });
    }

    /** Polls now when the next poll is due (or none is planned). */
    public void checkPollingTimeValid() {
        long due = PreferenceUtils.getLong(takeQueueTimeKey(), 0);
        if (due == 0 || SystemClock.elapsedRealtime() >= due || due - SystemClock.elapsedRealtime() > 24 * 3600 * 1000L) {
            pollStart();
        }
    }

    /** Plans the next poll intervalSeconds from now. */
    protected synchronized void processToRePoll(long intervalSeconds) {
        long delay = Math.max(intervalSeconds, MIN_INTERVAL_SECONDS) * 1000L;
        PreferenceUtils.putLong(takeQueueTimeKey(), SystemClock.elapsedRealtime() + delay);
        if (timer == null) {
            HandlerThread thread = new HandlerThread("polling-" + takeQueueTimeKey());
            thread.start();
            timer = new Handler(thread.getLooper());
        }
        timer.removeCallbacksAndMessages(null);
        timer.postDelayed(this::pollStart, delay);
    }

    private synchronized void finished() {
        polling = false;
    }
}

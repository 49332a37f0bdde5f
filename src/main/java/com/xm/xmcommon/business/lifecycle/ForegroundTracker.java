/*
 * Keeps the SystemInfo collector running while the app is in the foreground and stops it five
 * minutes after the app goes to the background. start initializes the collector and subscribes to
 * ActivityTracker. Foreground and background events then post START or STOP messages to a
 * main-looper Handler, which calls startSdk or stopSdk. Each event first removes pending messages,
 * so returning within five minutes cancels the delayed stop.
 */
package com.xm.xmcommon.business.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velraria.info.SystemInfo;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.AppContext;

/**
 *
 * app前后台切换追踪以及start,stop
 */

public class ForegroundTracker {

    /**
     * Created lazily by getInstance.
     */
    private static ForegroundTracker instance = null;

    private final static int MSG_WHAT_START = 0;
    private final static int MSG_WHAT_STOP = 1;

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private final static long AUTO_STOP_TIME = 5 * 60 * 1000;

    /**
     * Keeps startSdk from scheduling a second start while already running; it is only read and
     * written from stateHandler on the main thread.
     */
    private boolean started = false;

    /**
     * Bound to the main looper, so starts and stops run in the order posted, on one thread.
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_START:
                    startSdk();
                    break;
                case MSG_WHAT_STOP:
                    stopSdk();
                    break;
            }
        }
    };

    private ActivityTracker.ForegroundListener lifecycleCallback = new ActivityTracker.ForegroundListener() {

        @Override
        public void onForeground(Activity activity) {
            ForegroundTracker.this.onForeground();
        }

        @Override
        public void onBackground(Activity activity) {
            ForegroundTracker.this.onBackground();
        }
    };

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                }
            }
        }
        return instance;
    }

    private ForegroundTracker() {
    }

    /**
     * Until the listener is added, no start or stop messages are posted. The second init argument
     * depends on whether the app runs in the test environment.
     */
    public void start(Context context) {
        SystemInfo.init(context, AppContext.isTestEnv() ? 0xB7 : 0xBB);
        ActivityTracker.addListener(lifecycleCallback);
    }

    private void onForeground() {
        // Clearing both message kinds first cancels any pending delayed stop and leaves at most
        // one start queued.
        stateHandler.removeMessages(MSG_WHAT_STOP);
        stateHandler.removeMessages(MSG_WHAT_START);
        stateHandler.sendEmptyMessage(MSG_WHAT_START);
    }

    private void onBackground() {
        stateHandler.removeMessages(MSG_WHAT_STOP);
        stateHandler.removeMessages(MSG_WHAT_START);
        // Example: backgrounded at 0 min and foregrounded at 4 min, the stop is removed before it
        // fires and the collector keeps running. Staying away until 5 min triggers stopSdk.
        stateHandler.sendEmptyMessageDelayed(MSG_WHAT_STOP, AUTO_STOP_TIME);
    }

    private void startSdk() {
        if (started) {
            return;
        }
        SystemInfo.scheduleStart();
        started = true;
    }

    private void stopSdk() {
        SystemInfo.stop();
        // Resetting the flag lets the next foreground event start the collector again.
        started = false;
    }

    public void handleBundle(Bundle bundle) {
        SystemInfo.setExtras(bundle);
    }

    public int getSdkVersion() {
        return SystemInfo.getCpuCount();
    }
}

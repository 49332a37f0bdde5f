/*
 * Connects app foreground events to the polling worker. Each return to the foreground hands a
 * polling-time check to ThreadUtils.execute, and start begins polling on the shared
 * PollingConfigWorker; AppInitializer registers the listener.
 */
package com.pelraria.busniess.polling;

import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.lib.common.utils.ThreadUtils;

/**
 * 生命周期管控类
 */
public class PollingLifecycle {

    public static AppLifecycleManager.AppStateListener lifecycleCallback = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onForeground() {
            ThreadUtils.execute(() -> checkPolling());
        }

        private void checkPolling() {
            PollingLifecycle.checkPollingValid();
        }

        @Override
        public void onBackground() {
        }
    };

    public static void start() {
        PollingConfigWorker.getInstance().pollStart();
    }

    /**
     * 检查轮询
     */
    private static void checkPollingValid() {
        PollingConfigWorker.getInstance().checkPollingTimeValid();
    }
}

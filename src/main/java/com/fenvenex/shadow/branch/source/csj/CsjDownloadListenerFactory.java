/*
 * Builds a download listener that mirrors the SDK's app-download events onto a BaseSource. On each
 * event it stores a new DownloadState on the source, then notifies every registered
 * AdEventListener that is still reachable through its ListenerRef. The state is stored first, so a
 * listener that queries the source during notification sees the new state. Progress events convert
 * the byte counts into a clamped percentage.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.source.BaseSource;

import java.util.HashSet;

public class CsjDownloadListenerFactory {

    /**
     * The returned listener holds the source strongly; it is the only shared state between the
     * callbacks.
     */
    public static TTAppDownloadListener createDownloadListener(final BaseSource source) {
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // The idle state is recorded with code 1 and progress 0 before any listener is
                // told.
                DownloadState downloadState = new DownloadState(1, 0);
                source.setAdListener(downloadState);

                // A null listener set just skips notification; the state has already been stored.
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                // References whose listener is gone return null and are skipped, so collected
                // listeners never get a call.
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                int progress;
                // Treats l as the total and l1 as the amount done. A non-positive total gives 0
                // and avoids dividing by zero. Otherwise, e.g. l=2000 and l1=500 give 100*500/2000
                // = 25, computed in long before the int cast.
                if (l <= 0) {
                    progress = 0;
                } else {
                    progress = (int) (100 * l1 / l);
                }
                // Caps the value at 100 when the done count exceeds the total, e.g. 2500 of 2000
                // would give 125 and becomes 100.
                progress = progress > 100 ? 100 : progress;

                // Active downloads are recorded as state 2 with the computed percentage.
                DownloadState downloadState = new DownloadState(2, progress);
                source.setAdListener(downloadState);

                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                int progress;
                if (l <= 0) {
                    progress = 0;
                } else {
                    progress = (int) (100 * l1 / l);
                }
                progress = progress > 100 ? 100 : progress;

                // A paused download keeps its last percentage under state 6.
                DownloadState downloadState = new DownloadState(6, progress);
                source.setAdListener(downloadState);

                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onPaused(progress);
                }
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                int progress;
                if (l <= 0) {
                    progress = 0;
                } else {
                    progress = (int) (100 * l1 / l);
                }
                progress = progress > 100 ? 100 : progress;

                // A failed download records state 5 with the percentage reached, using the same
                // computation and cap as above.
                DownloadState downloadState = new DownloadState(5, progress);
                source.setAdListener(downloadState);

                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onResumed(progress);
                }
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                // A finished download is stored as state 3 at 100 percent, regardless of byte
                // counts.
                DownloadState downloadState = new DownloadState(3, 100);
                source.setAdListener(downloadState);

                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onInstallReady();
                }
            }

            @Override
            public void onInstalled(String s, String s1) {
                // An installed app is stored as state 4 at 100 percent.
                DownloadState downloadState = new DownloadState(4, 100);
                source.setAdListener(downloadState);

                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> listenerWeakRef : listeners) {
                    AdEventListener listener = listenerWeakRef.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onInstalled();
                }
            }
        };
    }
}

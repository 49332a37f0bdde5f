/*
 * Adapts the SDK's InteractionListener callbacks into the mediation layer's state and listener
 * calls for one BaseSource. Each callback first builds a DownloadState from a fixed state number
 * and a value, and stores it on the source through setAdListener. Only then does it walk the
 * source's listener set, calling one AdEventListener method on each entry that still yields a
 * listener. Show, progress, complete and close map to onIdle, onProgress, onInstallReady and
 * onInstalled, and error maps to onResumed with the error code.
 */
package com.fenvenex.shadow.branch.source.advert;

import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.source.BaseSource;
import com.fenvenex.xm.listener.InteractionListener;

import java.util.HashSet;

public class AdListenerFactory {


    /**
     * Returns a new listener on each call, bound to the given source; FeedAdSource and
     * InterstitialAdSource keep the first one they create, so each of their ads gets one.
     */
    public static InteractionListener createAdListener(final BaseSource source) {
        return new InteractionListener() {
            @Override
            public void onShow() {
                // The state pair here is (1, 0).
                DownloadState downloadState = new DownloadState(1, 0);
                source.setAdListener(downloadState);
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                // A null set ends the callback after the state is stored, so the source's state is
                // updated even when there are no listeners.
                if (listeners == null) {
                    return;
                }
                // HashSet gives no fixed order, so listeners are called in no set sequence.
                // Entries whose get() returns null are skipped, not removed. A callback must not
                // add to or remove from this set during the loop, as HashSet's iterator is
                // fail-fast.
                for (ListenerRef<AdEventListener> libRef : listeners) {
                    AdEventListener listener = libRef.get();
                    if (listener != null) {
                        listener.onIdle();
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                // State 5 (failed) carries the SDK error code as its value, so the code is kept on
                // the source as well as passed on.
                DownloadState downloadState = new DownloadState(5, errCode);
                source.setAdListener(downloadState);
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> libRef : listeners) {
                    AdEventListener listener = libRef.get();
                    if (listener != null) {
                        // The error code reaches listeners through onResumed, the only listener
                        // method in this adapter that receives it.
                        listener.onResumed(errCode);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                // State 2 carries the raw progress value as given by the SDK; no range check is
                // made here.
                DownloadState downloadState = new DownloadState(2, progress);
                source.setAdListener(downloadState);
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> libRef : listeners) {
                    AdEventListener listener = libRef.get();
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Completion stores value 100, as close does with state 4, whatever progress was
                // last reported.
                DownloadState downloadState = new DownloadState(3, 100);
                source.setAdListener(downloadState);
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> libRef : listeners) {
                    AdEventListener listener = libRef.get();
                    if (listener != null) {
                        listener.onInstallReady();
                    }
                }
            }

            @Override
            public void onClose() {
                DownloadState downloadState = new DownloadState(4, 100);
                source.setAdListener(downloadState);
                HashSet<ListenerRef<AdEventListener>> listeners = source.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerRef<AdEventListener> libRef : listeners) {
                    AdEventListener listener = libRef.get();
                    if (listener != null) {
                        listener.onInstalled();
                    }
                }
            }
        };
    }


}

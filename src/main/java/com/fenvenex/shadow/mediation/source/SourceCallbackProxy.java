/*
 * Sits between an ad source and its lifecycle delegate, reporting through AdReporter before
 * forwarding events. onStart reports a show for the source only on its first call, onStop calls
 * AdReporter.reportClick on every call, and onPause and onResume only forward. When no delegate is
 * set, events are reported but go no further.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.report.AdReporter;

class SourceCallbackProxy implements AdLifecycle {

    private AdLifecycle delegate;
    private boolean notified = false;
    private DisplaySource source;

    public SourceCallbackProxy(DisplaySource source) {
        this.source = source;
    }

    public void setDelegate(AdLifecycle delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if (!notified) {
            notified = true;
            AdReporter.reportShow(source);
        }
        // Read once into a local so the null check and the call use the same reference.
        AdLifecycle delegate = this.delegate;
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        AdReporter.reportClick(source);
        AdLifecycle delegate = this.delegate;
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onPause() {
        AdLifecycle delegate = this.delegate;
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        AdLifecycle delegate = this.delegate;
        if (delegate != null) {
            delegate.onResume();
        }
    }
}

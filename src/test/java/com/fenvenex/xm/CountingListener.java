package com.fenvenex.xm;

import com.fenvenex.xm.listener.InteractionListener;

/** Records the download states an ad reports, in order (show, error, progress, complete, close). */
public class CountingListener implements InteractionListener {
    public final StringBuilder states = new StringBuilder();

    @Override
    public void onShow() {
        states.append("show ");
    }

    @Override
    public void onError(int code) {
        states.append("error ");
    }

    @Override
    public void onProgress(int progress) {
        states.append("progress ");
    }

    @Override
    public void onComplete() {
        states.append("complete ");
    }

    @Override
    public void onClose() {
        states.append("close ");
    }
}

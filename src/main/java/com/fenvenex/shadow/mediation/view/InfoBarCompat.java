/*
 * Builds a horizontal bar with a gray source label on the left and a DownloadButton pushed to the
 * right end by a stretching spacer. Each download callback of AdInfoBar is turned into a
 * DownloadState and handed to the button, where its throttle may drop rapid updates.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.display.cell.AdInfoBar;

public class InfoBarCompat extends LinearLayout implements AdInfoBar {
    private TextView sourceView;
    private DownloadButton downloadButton;

    public InfoBarCompat(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams params;
        sourceView = new TextView(context);
        sourceView.setTextColor(Color.parseColor("#999999"));
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 0;
        addView(sourceView, params);
        // The empty view takes all leftover width through weight 1, so the button sits at the
        // right edge.
        View placeholder = new View(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(placeholder, params);
        downloadButton = new DownloadButton(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 0;
        addView(downloadButton, params);
    }

    @Override
    public void bindListener(DownloadState listener) {
        // Passes the given state to the button unchanged.
        downloadButton.setState(listener);
    }

    @Override
    public void setSource(String source) {
        sourceView.setText(source);
    }

    @Override
    public void onIdle() {
        // Callbacks map to state codes: idle 1 with progress 0, progress 2, paused 6, resumed 5,
        // install ready 3 with 100 and installed 4 with 100.
        DownloadState progress = new DownloadState(1, 0);
        downloadButton.setState(progress);
    }


    @Override
    public void onProgress(int progress) {
        DownloadState state = new DownloadState(2, progress);
        downloadButton.setState(state);
    }

    @Override
    public void onPaused(int progress) {
        DownloadState down = new DownloadState(6, progress);
        downloadButton.setState(down);
    }

    @Override
    public void onResumed(int progress) {
        DownloadState start = new DownloadState(5, progress);
        downloadButton.setState(start);
    }

    @Override
    public void onInstallReady() {
        DownloadState install = new DownloadState(3, 100);
        downloadButton.setState(install);
    }

    @Override
    public void onInstalled() {
        DownloadState launch = new DownloadState(4, 100);
        downloadButton.setState(launch);
    }
}

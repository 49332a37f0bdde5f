/*
 * Base for ad views built from a layout the subclass chooses. It inflates that layout into an
 * inner container, looks up the standard ad child views by id, and exposes them through the
 * AdInfoBar and AdContentHolder methods. attachTo moves the container into a wrapper that is then
 * added to this view, and release clears everything else from that wrapper. Download callbacks
 * become DownloadState values, which updateState filters and shows as the action button's text.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.display.cell.AdInfoBar;
import com.fenvenex.shadow.mediation.display.cell.AdLabelCell;
import com.fenvenex.shadow.widget.XMContainer;

public abstract class BaseMaterialView extends LinearLayout
        implements AdInfoBar, AdContentHolder {

    private ViewGroup wrapper;
    private LinearLayout container;
    private ViewHolder holder;
    private long lastUpdateTime;

    public BaseMaterialView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Runs from every constructor, so getLayoutId is called before a subclass's own fields are
     * initialized, and an override must not depend on them. The ViewHolder lookups are scoped to
     * container, so only views from the inflated layout are found.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        container = new XMContainer(context);
        container.setOrientation(VERTICAL);
        inflate(context, getLayoutId(), container);
        holder = new ViewHolder(container);
        addView(container);
    }


    @Override
    public void setSource(String source) {

    }

    @Override
    public View getRoot() {
        return this;
    }


    @Override
    public TextView getTitleView() {
        return holder.titleView;
    }


    @Override
    public View getTitleBar() {
        return holder.titleBar;
    }

    /**
     * Prefers the label built into the media view and falls back to the layout's own label view
     * only when the layout has no media view.
     */
    public ImageView getLabelView() {
        AdLabelCell mediaView = getMediaView();
        if (mediaView != null) {
            return mediaView.getLabelView();
        }
        return holder.labelView;
    }


    @Override
    public TextView getActionButton() {
        return holder.actionButton;
    }

    @Override
    public TextView getDescView() {
        return holder.descView;
    }

    @Override
    public ImageView getIconView() {
        return holder.iconView;
    }

    @Override
    public AdLabelCell getMediaView() {
        return holder.mediaView;
    }


    @Override
    public void attachTo(ViewGroup parent) {
        // The container is detached from its current parent first because a view can have only one
        // parent. The parent passed in must itself have no parent, or addView(wrapper) throws.
        this.wrapper = parent;
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        wrapper.addView(container);
        addView(wrapper);
    }

    @Override
    public ViewGroup getAdvContent() {
        return container;
    }

    @Override
    public ViewGroup getWrapper() {
        return wrapper;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return holder.customRenderContainer;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return holder.templateRenderContainer;
    }


    @Override
    public void release() {
        if (wrapper != null) {
            // Walks from the last child down so that removing a child does not shift the index of
            // children not yet visited; only the container is kept.
            for (int i = wrapper.getChildCount() - 1; i >= 0; i--) {
                View childAt = wrapper.getChildAt(i);
                if (childAt != container) {
                    wrapper.removeView(childAt);
                }
            }
        }
    }

    @Override
    public AdInfoBar getInfoBar() {
        return holder.infoBar == null ? this : holder.infoBar;
    }

    @Override
    public void bindListener(DownloadState state) {
        updateState(state);
    }

    /**
     * The callbacks map to fixed state codes: idle 1, progress 2, install ready 3, installed 4,
     * resumed 5, paused 6.
     */
    @Override
    public void onIdle() {
        updateState(new DownloadState(1, 0));
    }

    @Override
    public void onProgress(int progress) {
        updateState(new DownloadState(2, progress));
    }

    @Override
    public void onPaused(int state) {
        updateState(new DownloadState(6, state));
    }

    @Override
    public void onResumed(int state) {
        updateState(new DownloadState(5, state));
    }

    @Override
    public void onInstallReady() {
        updateState(new DownloadState(3, 100));
    }

    @Override
    public void onInstalled() {
        updateState(new DownloadState(4, 100));
    }

    /**
     * Starts in state 1 with progress 0, so an early onIdle call is dropped as a duplicate.
     */
    private DownloadState state = new DownloadState(1, 0);

    private void updateState(DownloadState downloadState) {
        long currentTimeMillis = System.currentTimeMillis();
        // First filter: within 50 ms of the last accepted update, an update with the same state
        // code is dropped whatever its progress. If progress 10 is accepted at t=0, progress 12 at
        // t=30 is dropped and progress 12 at t=60 is shown as 12%.
        if (currentTimeMillis - lastUpdateTime < 50
                && downloadState.getState() == state.getState()) {
            return;
        }
        // Second filter: an exact repeat of state and progress is dropped at any time, while a
        // change of state code always passes both filters.
        if (downloadState.getState() == state.getState()
                && downloadState.getProgress() == state.getProgress()) {
            return;
        }
        lastUpdateTime = currentTimeMillis;
        this.state = downloadState;
        // This is the label for codes outside 1 to 6. Codes 1, 5 and 6 all show the download
        // label, and code 2 shows the progress as a percentage.
        String title = "查看详情";
        switch (downloadState.getState()) {
            case 1:
            case 6:
                title = "立即下载";
                break;
            case 2:
                title = downloadState.getProgress() + "%";
                break;
            case 3:
                title = "立即安装";
                break;
            case 4:
                title = "打开应用";
                break;
            case 5:
                title = "立即下载";
                break;
            default:
        }
        TextView button = getActionButton();
        // The layout may lack an action view; the state is still recorded, but nothing is shown.
        if (button != null) {
            button.setText(title);
        }
    }

    public abstract int getLayoutId();


    /**
     * findViewById returns null for ids the layout does not contain, so any field here, and the
     * getter that returns it, may be null. A view of the wrong class under an id fails its cast in
     * this constructor.
     */
    private static class ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView actionButton;
        private ImageView iconView;
        private ImageView labelView;
        private AdLabelCell mediaView;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private LinearLayout titleBar;
        private AdInfoBar infoBar;

        public ViewHolder(LinearLayout root) {
            titleBar = (LinearLayout) root.findViewById(R.id.adv_title_bar);
            titleView = (TextView) root.findViewById(R.id.adv_title_view);
            mediaView = (AdLabelCell) root.findViewById(R.id.adv_media_view);
            actionButton = (TextView) root.findViewById(R.id.adv_action_view);
            descView = (TextView) root.findViewById(R.id.adv_desc_view);
            iconView = (ImageView) root.findViewById(R.id.adv_icon_view);
            labelView = (ImageView) root.findViewById(R.id.adv_label_view);
            customRenderContainer = (ViewGroup) root.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = (ViewGroup) root.findViewById(R.id.adv_template_render_container);
            infoBar = (AdInfoBar) root.findViewById(R.id.adv_info_bar);
        }
    }
}

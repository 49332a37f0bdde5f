package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoSource;
import com.fenvenex.shadow.mediation.source.LoadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Ad sources as a platform's wrapper would make them. */
final class TestSources {
    private TestSources() {
    }

    static class Native extends AbstractAdView {
        String title = "A title";
        String desc = "A description";
        String icon;
        String image;
        boolean download;
        final List<View> clickViews = new ArrayList<>();

        Native() {
            super(null);
        }

        /** Tells the download listeners (the info bar, the download reporter) of an event. */
        void fire(Consumer<AdEventListener> event) {
            for (ListenerRef<AdEventListener> ref : getListeners()) {
                event.accept(ref.get());
            }
        }

        @Override public String getSlotId() { return title; }
        @Override public String getPlatformId() { return desc; }
        @Override public String getIconUrl() { return icon; }
        @Override public String getAdSource() { return "ad-" + System.identityHashCode(this); }
        @Override public String getContentId() { return "c" + System.identityHashCode(this); }
        @Override public boolean isDownload() { return download; }
        @Override public int getViewType() { return 1; }
        @Override public List<AdItem> getSubAds() {
            return image == null ? Collections.<AdItem>emptyList() : Collections.singletonList(new AdItem(image, 16, 9));
        }
        @Override public View getVideoView(Context context) { return null; }
        @Override public void registerViews(Context context, ViewGroup content, List<View> clicks, List<View> creatives,
                                            AdInteractionListener listener) {
            clickViews.addAll(clicks);
            setLifecycle(new AdEventAdapter(this, listener));
        }
        @Override public void bindViews(AdContentHolder holder) { }
        @Override public void bindImage(ImageView imageView, int level) { }
        @Override public String getTitle() { return title; }
        @Override public String getDesc() { return desc; }
        @Override public String getDeepLink() { return null; }
        @Override public String getAppVersion() { return null; }
        @Override public String getDeveloper() { return null; }
        @Override public String getPrivacyUrl() { return null; }
        @Override public int getInteractionType() { return 0; }
    }

    static class Reward extends BaseRewardVideoSource {
        Activity shownIn;

        Reward() {
            super(null);
        }

        @Override
        protected void showActivity(Activity activity) {
            shownIn = activity;
        }

        /** The platform's player ends: 1 when the reward was earned. */
        void finish(int code) {
            callback.onComplete(new LoadResult(code));
        }

        @Override public String getSlotId() { return "reward"; }
        @Override public String getPlatformId() { return null; }
        @Override public int getSlotType() { return 2; }
        @Override public String getAdSource() { return "r-" + System.identityHashCode(this); }
        @Override public String getVideoUrl() { return null; }
        @Override public int getViewType() { return 5; }
        @Override public boolean isDownload() { return false; }
        @Override public String getId() { return null; }
        @Override public String getImageUrl() { return null; }
    }
}

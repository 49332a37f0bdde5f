package com.fenvenex.xm.wrapper;

import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdRequester;
import com.fenvenex.xm.request.AdListRequester;
import com.fenvenex.xm.request.AdLoader;
import com.fenvenex.xm.request.SingleAdRequester;
import com.fenvenex.xm.request.UnionAdRequester;
import com.fenvenex.xm.request.VideoAdRequester;

public class DefaultAdRequester implements AdRequester {

    @Override
    public void load(AdRequest request, FeedLoadListener listener) {
        // Ad type 4 selects the union requester for feeds and AdLoader for reward videos. Every
        // other type uses the list or video requester.
        if (request.getAdType() == 4) {
            new UnionAdRequester(request, listener).fetch();
        } else {
            new AdListRequester(request, listener).fetch();
        }
    }

    @Override
    public void load(AdRequest request, RewardLoadListener listener) {
        if (request.getAdType() == 4) {
            new AdLoader(request, listener).requestAd();
        } else {
            new VideoAdRequester(request, listener).fetch();
        }
    }

    /**
     * Content ads always go through the single-ad requester, whatever the ad type.
     */
    @Override
    public void load(AdRequest request, ContentLoadListener listener) {
        new SingleAdRequester(request, listener).fetch();
    }
}

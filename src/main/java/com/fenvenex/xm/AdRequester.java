package com.fenvenex.xm;

import java.util.List;

/**
 * Loads ads from the own ad server (DefaultAdRequester, through AdSdk.loader()). Each load answers
 * once, with onSuccess or onError.
 */
public interface AdRequester {

    /** Feed (native) ads. */
    void load(AdRequest request, FeedLoadListener listener);

    /** One reward video ad. */
    void load(AdRequest request, RewardLoadListener listener);

    /** One content ad. */
    void load(AdRequest request, ContentLoadListener listener);

    interface FeedLoadListener {
        void onError(int code, String msg);

        void onSuccess(List<NativeAd> ads);
    }

    interface RewardLoadListener {
        void onError(int code, String msg);

        void onSuccess(RewardAdapter ad);
    }

    interface ContentLoadListener {
        void onError(int code, String msg);

        void onSuccess(AdExtension ad);
    }
}

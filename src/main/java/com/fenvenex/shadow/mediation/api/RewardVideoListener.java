package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

/**
 * Either onError or onComplete reports the result of a reward video load.
 */
public interface RewardVideoListener {
    void onError(RewardVideoError error);

    void onComplete(LoadResult source);
}

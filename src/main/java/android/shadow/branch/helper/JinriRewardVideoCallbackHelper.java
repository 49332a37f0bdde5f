package android.shadow.branch.helper;

import com.fenvenex.shadow.mediation.api.RewardVideoListener;

/**
 * The listener of the reward video now playing (set when it starts, cleared when it ends), for
 * whoever must reach it while it plays.
 */
public class JinriRewardVideoCallbackHelper {

    private static RewardVideoListener listener;

    public static synchronized void setListener(RewardVideoListener current) {
        listener = current;
    }
}

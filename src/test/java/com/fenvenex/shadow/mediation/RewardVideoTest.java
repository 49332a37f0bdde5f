package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvenex.shadow.mediation.MediationTestEnv.Result;
import com.fenvenex.shadow.mediation.MediationTestEnv.TestLoader;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.util.AdUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void aRewardVideoLoadsAndShowsOneAtATimeAndPaysOnResultOne() throws Exception {
        MediationTestEnv.start();
        TestLoader<RewardVideoSource> loader = new TestLoader<>("csj", new ArrayList<String>());
        MediationProxy.getInstance().notifyResult(AdUtils.adRequestHash(2, 2, 1), loader);
        MediationTestEnv.fallback("RVSignReward", 2, 2);
        TestSources.Reward video = new TestSources.Reward();
        loader.ads = Collections.<RewardVideoSource>singletonList(video);

        Result<RewardVideoSource> result = new Result<>();
        MediationProxy.getInstance().requestTemplate("RVSignReward", false, MediationTestEnv.slot("RVSignReward"), result);
        await(result::done);
        assertSame(video, result.ad);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final LoadResult[] paid = new LoadResult[1];
        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onError(RewardVideoError error) {
            }

            @Override
            public void onComplete(LoadResult r) {
                paid[0] = r;
            }
        };
        assertTrue(video.showWithCallback(activity, listener));
        assertSame(activity, video.shownIn);
        assertFalse("a second show waits for the first", new TestSources.Reward().showWithCallback(activity, listener));
        video.finish(1);
        assertTrue(paid[0].isSuccess());
        TestSources.Reward next = new TestSources.Reward();
        assertTrue(next.showWithCallback(activity, null));
        next.finish(0);
    }
}

package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.branch.source.advert.AdSdkRegistrar;
import com.fenvenex.shadow.branch.source.advert.FeedAdSource;
import com.fenvenex.shadow.branch.source.advert.InterstitialAdSource;
import com.fenvenex.shadow.branch.source.advert.ModelAdSource;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleTracker;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.config.MediationManager;
import com.fenvenex.shadow.mediation.source.DisplaySource;
import com.fenvenex.shadow.mediation.source.LoadResult;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.util.AdUtils;
import com.fenvenex.xm.SdkConfig;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.AdSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Jobs 1 to 5 for the own ad SDK's source (platform 1), registered by AdSdkRegistrar. */
public class OwnAdsTest extends BranchTest {
    private static boolean registered;
    private StandInServer server;

    private void start() throws Exception {
        server = BranchTestEnv.start();
        if (!registered) {
            registered = true;
            // As the app does on its start, in the background.
            while (ActivityLifecycleTracker.isForeground()) {
                BranchTestEnv.tracker.onActivityStopped(BranchTestEnv.activity);
            }
            AdSdkRegistrar.register(MediationProxy.getInstance(), new SdkConfig.Builder().build());
            BranchTestEnv.start();
        }
    }

    @Test
    public void theRegistrarStartsTheOwnAdSdkAndRegistersItsLoaders() throws Exception {
        start();
        assertNotNull(AdSdkManager.getInstance());
        String[][] keys = {{"1,1,1", "FeedAdLoader"}, {"1,2,0", "InterstitialAdLoader"}, {"1,5,0", "ModelAdLoader"},
            {"1,6,3", "DouYinAdLoader"}};
        for (String[] key : keys) {
            String[] k = key[0].split(",");
            Object loader = MediationManager.getInstance().getLoader(AdUtils.adRequestHash(
                    Integer.parseInt(k[0]), Integer.parseInt(k[1]), Integer.parseInt(k[2])));
            assertEquals(key[0], "com.fenvenex.shadow.branch.source.advert." + key[1], loader.getClass().getName());
        }
    }

    @Test
    public void anOwnFeedAdIsShownClickedAndPassesItsDownloadOn() throws Exception {
        start();
        BranchTestEnv.plan("BigOwn", 1, 1, 1, "own-feed", 1);
        AdServerEndpoints.setSlotKind(server, "own-feed", "download");

        NativeSource ad = BranchTestEnv.<NativeSource>request("BigOwn", false).ad;
        assertEquals(FeedAdSource.class, ad.getClass());
        assertEquals(3, ad.getViewType());
        assertEquals("show click ", BranchTestEnv.showClickAndDownload(ad, "BigOwn"));
    }

    @Test
    public void anOwnRewardVideoPaysWhenItsRewardIsEarned() throws Exception {
        start();
        AdServerEndpoints.setSlotKind(server, "own-reward", "video");
        BranchTestEnv.plan("RVOwn", 1, 2, 0, "own-reward", 1);
        RewardVideoSource ad = BranchTestEnv.<RewardVideoSource>request("RVOwn", true).ad;
        assertEquals(InterstitialAdSource.class, ad.getClass());
        final Object[] outcome = new Object[1];
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ad.showWithCallback(screen, new RewardVideoListener() {
            @Override
            public void onComplete(LoadResult result) {
                outcome[0] = result;
            }

            @Override
            public void onError(RewardVideoError error) {
                outcome[0] = error;
            }
        }));
        XMRewardVideoActivity player = Robolectric.buildActivity(XMRewardVideoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.findViewById(R.id.xm_reward_video_container)).getChildAt(0));
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.xm_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LoadResult) outcome[0]).isSuccess());
    }

    @Test
    public void contentAdsLoadUnderTheirKeyAndDrawAdsKeepOnlyStreamMaterial() throws Exception {
        start();
        assertEquals(ModelAdSource.class, BranchTestEnv.<DisplaySource>load(1, 5, 0, "own-content", 1).ad.getClass());
        AdServerEndpoints.setSlotKind(server, "own-landscape", "video");
        assertTrue(BranchTestEnv.<DisplaySource>load(1, 6, 3, "own-landscape", 1).ads.isEmpty());
        AdServerEndpoints.setSlotKind(server, "own-stream", "stream");
        assertEquals(15, BranchTestEnv.<NativeSource>load(1, 6, 3, "own-stream", 1).ad.getViewType());
    }
}

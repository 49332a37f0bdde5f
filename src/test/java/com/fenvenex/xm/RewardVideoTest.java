package com.fenvenex.xm;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.dialog.DialogConfig;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.view.tail.TailDialogStyle9;
import com.fenvenex.xm.view.tail.TailDialogStyleH1;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 6: the reward video, and the tail dialog's countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class RewardVideoTest {
    private final StringBuilder calls = new StringBuilder();

    private RewardAdWrapper load(String slot, int template) throws Exception {
        StandInServer server = XmTestEnv.start();
        AdServerEndpoints.setSlotKind(server, slot, "video");
        AdServerEndpoints.setSlotTemplate(server, slot, template);
        RewardAdWrapper reward = (RewardAdWrapper) XmTestEnv.reward(slot, 1);
        final LinkAd ad = (LinkAd) reward.getAd();
        await(() -> new File(ad.getVideoCachePath()).exists());
        return reward;
    }

    @Test
    public void theVideoPlaysFromTheCachePaysTheRewardAndItsTailDialogClosesIt() throws Exception {
        RewardAdWrapper reward = load("reward", 1);
        LinkAd ad = (LinkAd) reward.getAd();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        reward.showReward(host, new EventListener.RewardCallback() {
            public void onShow() { calls.append("show "); }
            public void onStart() { calls.append("start "); }
            public void onReward() { calls.append("reward "); }
            public void onStop() { calls.append("click "); }
            public void onClose(int flag) { calls.append("close" + flag); }
        });
        XMRewardVideoActivity activity = Robolectric.buildActivity(XMRewardVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(R.id.xm_reward_video_container)).getChildAt(0);
        ShadowVideoView player = shadowOf(video);
        assertEquals("file://" + ad.getVideoCachePath(), player.getVideoURIString());

        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.getOnCompletionListener().onCompletion(null);
        Dialog tail = ShadowDialog.getLatestDialog();
        assertTrue(tail instanceof TailDialogStyleH1);
        tail.findViewById(R.id.xm_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show start reward close1", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTailDialogCanBeClosedOnceItsCountdownIsOver() throws Exception {
        RewardAdWrapper reward = load("tail", 9);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog tail = new TailDialogStyle9(activity, reward.getAd(), new DialogConfig());
        tail.show();
        View close = tail.findViewById(R.id.xm_iv_close);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tail.onBackPressed();
        assertTrue(tail.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
        tail.onBackPressed();
        assertFalse(tail.isShowing());
    }
}

package com.fenvenex.xm.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.dialog.DialogConfig;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.event.PlayEvent;
import com.fenvenex.xm.tracking.VideoProgress;
import com.fenvenex.xm.view.tail.TailDialogBase;
import com.fenvenex.xm.view.tail.TailDialogStyle8;
import com.fenvenex.xm.view.tail.TailDialogStyle9;
import com.fenvenex.xm.view.tail.TailDialogStyleH1;
import com.fenvenex.xm.view.tail.TailDialogStyleH2;
import com.fenvenex.xm.view.tail.TailDialogStyleH3;
import com.fenvenex.xm.view.tail.TailDialogStyleH4;

/**
 * Plays a reward video in the incentive layout (player from the SDK's video player factory, the
 * video from the cache when preloaded), counts the seconds left down, reports start, progress,
 * pause and completion to the ad, pays the reward when the video has played to its end, then shows
 * the ad's tail dialog; closing that closes the activity.
 */
public class RewardController {
    private final Activity activity;
    private final EventListener reward;
    private final AdBase ad;
    private final VideoPlayer player;
    private final TextView countdownView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardListener listener;
    private boolean loading = true;
    private boolean finished;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            PlayEvent tick = new PlayEvent("tick", player.getDuration(), player.getCurrentPosition(), 3, true);
            reward.onEvent(tick);
            showSecondsLeft();
        }
    };

    public RewardController(Activity activity, View contentView, EventListener reward) {
        this.activity = activity;
        this.reward = reward;
        this.ad = reward.getAd();
        countdownView = (TextView) contentView.findViewById(R.id.xm_reward_countdown);
        FrameLayout container = (FrameLayout) contentView.findViewById(R.id.xm_reward_video_container);
        player = AdSdkManager.getInstance().getRequestManager(activity);
        container.addView(player.asView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                onVideoPrepared();
            }
        });
        player.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onVideoCompleted();
            }
        });
        player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(int type, int info) {
                onVideoFailed();
                return true;
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.markClick(false);
                RewardController.this.reward.onStop();
            }
        });
        reward.onShow();
        player.setVideoURI(Uri.parse("cache:" + ad.getVideoLink()));
        player.start();
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    private VideoProgress progress() {
        return new PlayEvent("", player.getDuration(), player.getCurrentPosition(), player.getCurrentStatus(), true).extras;
    }

    private void showSecondsLeft() {
        int left = Math.max(0, player.getDuration() - player.getCurrentPosition()) / 1000;
        countdownView.setText(String.valueOf(left));
    }

    private void onVideoPrepared() {
        loading = false;
        ad.onVideoStart(progress());
        reward.onStart();
        showSecondsLeft();
        handler.postDelayed(ticker, 1000);
        if (listener != null) {
            listener.onReady();
        }
    }

    private void onVideoCompleted() {
        finished = true;
        handler.removeCallbacks(ticker);
        countdownView.setVisibility(View.GONE);
        ad.onVideoComplete(progress());
        reward.onReward();
        TailDialogBase tail = createTailDialog();
        tail.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                close(1);
            }
        });
        tail.show();
    }

    private void onVideoFailed() {
        finished = true;
        loading = false;
        handler.removeCallbacks(ticker);
        ad.onVideoError(progress());
        close(0);
    }

    private void close(int flag) {
        reward.onClose(flag);
        activity.finish();
    }

    /**
     * The ad's template number picks the style: 8, or H1–H4 for 1–4; any other gives style 9.
     */
    private TailDialogBase createTailDialog() {
        DialogConfig config = new DialogConfig();
        switch (ad.getCommentScore()) {
            case 8:
                return new TailDialogStyle8(activity, ad, config);
            case 1:
                return new TailDialogStyleH1(activity, ad, config);
            case 2:
                return new TailDialogStyleH2(activity, ad, config);
            case 3:
                return new TailDialogStyleH3(activity, ad, config);
            case 4:
                return new TailDialogStyleH4(activity, ad, config);
            default:
                return new TailDialogStyle9(activity, ad, config);
        }
    }

    public void pause() {
        player.pause();
        handler.removeCallbacks(ticker);
        ad.onVideoPause(progress());
    }

    public void resume() {
        player.start();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isLoading() {
        return loading;
    }

    public void release() {
        handler.removeCallbacks(ticker);
        player.stopPlayback();
    }

    public interface RewardListener {
        void onReady();
    }
}

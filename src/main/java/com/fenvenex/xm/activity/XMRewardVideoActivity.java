/*
 * Hosts a reward video whose EventListener arrives through a static one-shot slot filled by
 * setPendingReward. onCreate inflates the layout, takes the listener and hands it to a
 * RewardController built on the content view. The activity forwards pause, resume and release to
 * that controller. The back key is swallowed. Every ACTION_DOWN touch is written into the ad's
 * click Dimensions.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.reward.RewardController;

public class XMRewardVideoActivity extends Activity {

    /**
     * Filled by setPendingReward before launch. It is cleared when setupReward consumes it or when
     * the delayed task runs.
     */
    private static EventListener pendingReward;

    private View contentView;
    private EventListener reward;
    private RewardController rewardController;

    private boolean paused;
    private boolean wasPlaying;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the reward check, so an activity that finishes for lack of a
        // reward still has contentView.
        inflateLayout();
        setupReward();
    }

    private void inflateLayout() {
        contentView = LayoutInflater.from(this).inflate(R.layout.xm_activity_incentive, null);
        setContentView(contentView);
    }

    private void setupReward() {
        if (pendingReward == null) {
            finish();
            return;
        }

        reward = pendingReward;
        AdBase ad = reward.getAd();
        // Orientation follows the ad: landscape when isLandscape is true, portrait otherwise,
        // including a null ad.
        if (ad != null && ad.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        pendingReward = null;
        rewardController = new RewardController(this, contentView, reward);
        rewardController.setListener(new RewardController.RewardListener() {
            @Override
            public void onReady() {
                // Covers the case where the activity was paused while the video was still loading.
                // Once the controller is ready it is paused at once, and onResume resumes it
                // because onPause set wasPlaying.
                if (paused) {
                    rewardController.pause();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only what onPause stopped, and never a finished video. paused is cleared
        // afterwards, so an onReady arriving later plays on.
        if (wasPlaying && rewardController != null && !rewardController.isFinished()) {
            rewardController.resume();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardController == null) {
            return;
        }

        // wasPlaying is true for both playing and loading. A video that was loading when paused is
        // therefore resumed on return, while one already stopped stays stopped.
        if (rewardController.isPlaying()) {
            rewardController.pause();
            wasPlaying = true;
        } else if (rewardController.isLoading()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardController != null) {
            rewardController.release();
        }
    }

    /**
     * Same handoff as XMLandingActivity.setPendingAd: set the slot, then clear it after a delay of
     * 3000 through runDelayed.
     */
    public static void setPendingReward(EventListener reward) {
        pendingReward = reward;
        AdSdkManager.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                pendingReward = null;
            }
        }, 3000);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // reward is null only when setupReward finished early, and then touches pass through
        // untouched.
        if (reward == null) {
            return super.dispatchTouchEvent(ev);
        }

        // Only ACTION_DOWN is recorded, so the up point is written as the down point. The
        // coordinates come from the activity-level event, stored with contentView's size.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Dimensions dimensions = reward.getAd().getClickPosition();
            if (dimensions == null) {
                dimensions = new Dimensions();
                reward.getAd().setClickPosition(dimensions);
            }

            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            int width = contentView.getWidth();
            int height = contentView.getHeight();
            dimensions.setDownX(touchX);
            dimensions.setDownY(touchY);
            dimensions.setUpX(touchX);
            dimensions.setUpY(touchY);
            dimensions.setWidth(width);
            dimensions.setHeight(height);
        }

        return super.dispatchTouchEvent(ev);
    }
}

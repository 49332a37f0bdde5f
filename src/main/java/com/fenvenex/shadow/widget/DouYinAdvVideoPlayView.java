/*
 * Plays a cached ad video inside an inflated container and reports playback milestones to an
 * EventListener as PlayEvent objects. Attaching to a window starts playback, detaching releases
 * it, and window focus changes pause or resume it. The player callbacks start or stop a one-second
 * progress ticker and forward to optional outside listeners. The ticker runs on a main-thread
 * Handler shared by every instance, adds to effectivePlayTime and emits position and quartile
 * events. Completion restarts the same video and counts loops. setData must supply a URL and a
 * listener before the view is attached.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.Dimensions;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.event.PlayEvent;

public class DouYinAdvVideoPlayView extends LinearLayout implements VideoPlayer.OnCompletionListener, VideoPlayer.OnErrorListener, VideoPlayer.OnInfoListener, VideoPlayer.OnPreparedListener {
    private Context context;
    private ImageView startButton;
    private FrameLayout videoContainer;
    private VideoPlayer player;
    private String videoUrl;
    /**
     * Updated only by the progress ticker, so pause and completion events carry the position from
     * the last tick, up to a second old.
     */
    private int currentPosition;
    /**
     * Snapshot taken once at construction, true when the music stream volume is above zero; later
     * volume changes are not reflected.
     */
    private boolean soundOn;
    private EventListener eventListener;
    private VideoPlayer.OnInfoListener infoListener;
    private VideoPlayer.OnErrorListener errorListener;
    private VideoPlayer.OnPreparedListener preparedListener;
    /**
     * Grows by 1000 on each one-second tick while the ticker runs and is never reset.
     */
    private long effectivePlayTime = 0;
    /**
     * Starts at 1 for the first playthrough; each completion adds one.
     */
    private int loopTimes = 1;
    /**
     * Index of the next quartile event to send. It only grows, so across loops each of the four
     * events is sent at most once per view.
     */
    private int quartileIndex = 0;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable progressTicker;
    /**
     * One handler is shared by all instances; each view removes only its own ticker from it.
     */
    private static long lastTickTime;

    public DouYinAdvVideoPlayView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.xm_douyin_videoplayview, this);
        videoContainer = findViewById(R.id.layout_video_container);
        startButton = findViewById(R.id.iv_start);

        // Without an AudioManager, soundOn stays false.
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            soundOn = manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
    }

    public void setData(String videoUrl, EventListener eventListener) {
        this.videoUrl = videoUrl;
        this.eventListener = eventListener;
    }

    public void startPlayback() {
        // An empty URL, for example when setData was not called before attaching, leaves the view
        // without a player.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Removes the previous player's view and stops it so only one player plays in the
        // container.
        videoContainer.removeAllViews();
        if (player != null) {
            player.stopPlayback();
        }

        player = AdSdkManager.getInstance().getRequestManager(this.context);
        // Listeners are registered before the URI is set and playback starts so that no early
        // callback is missed.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoContainer.addView(player.asView(), params);
        player.setVideoURI(Uri.parse("cache:" + videoUrl));
        player.start();
        reserved();
        setKeepScreenOnWhenPlay(true);

        // eventListener is used without a null check here and in every callback, so a non-empty
        // URL must come with a non-null listener.
        PlayEvent playEvent = new PlayEvent("tick", player.getDuration(), 0, 3, soundOn);
        eventListener.onEvent(playEvent);
    }

    public void resume() {
        if (player != null) {
            player.start();
            startButton.setVisibility(GONE);
            // Restarts the ticker with a fresh one-second delay; a partial second before the pause
            // is not counted.
            startProgressTicker();
            setKeepScreenOnWhenPlay(true);
        }
    }

    public void pause2() {
        if (player != null) {
            startButton.setVisibility(VISIBLE);
            player.pause();
            stopProgressTicker();
            setKeepScreenOnWhenPlay(false);

            // One pause sends two events, both with the duration queried now and the position from
            // the last tick.
            int duration = getDuration();
            PlayEvent playEvent = new PlayEvent("8", duration, currentPosition, 4, soundOn);
            eventListener.onEvent(playEvent);

            playEvent = new PlayEvent("0", duration, currentPosition, 4, soundOn);
            playEvent.extras.playFirstFrame = 1;
            playEvent.extras.playLastFrame = 0;
            playEvent.extras.behavior = 1;
            eventListener.onEvent(playEvent);
        }
    }

    private void reserved() {
    }

    public void release() {
        if (player != null) {
            player.stopPlayback();
            startButton.setVisibility(GONE);
            stopProgressTicker();
            setKeepScreenOnWhenPlay(false);
        }
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public long getEffectivePlayTime() {
        return effectivePlayTime;
    }

    private void setKeepScreenOnWhenPlay(boolean setKeep) {
        if (player != null) {
            player.setKeepScreenOn(setKeep);
        }
    }

    private void startProgressTicker() {
        // Cancels any running ticker first; without this, two runnables would post on the shared
        // handler and effectivePlayTime would grow twice per second.
        stopProgressTicker();
        progressTicker = new Runnable() {
            @Override
            public void run() {
                effectivePlayTime += 1000;
                // Rescheduling comes before the reports, so the next tick is already queued even
                // if a listener call throws.
                mainHandler.postDelayed(this, 1000);

                int duration = DouYinAdvVideoPlayView.this.player.getDuration();
                currentPosition = DouYinAdvVideoPlayView.this.player.getCurrentPosition();
                PlayEvent playEvent = new PlayEvent("tick", duration, currentPosition, 3, soundOn);
                eventListener.onEvent(playEvent);

                // Thresholds are fractions of the duration. With duration 20000, events 3, 4, 5
                // and 6 fire at the first tick with a positive position and then once the position
                // reaches 5000, 10000 and 15000. At most one quartile event goes out per tick, so
                // a jump past several thresholds is reported over the following ticks.
                float[] quartiles = new float[]{0, 0.25f, 0.5f, 0.75f};
                int quartileLength = quartiles.length;
                String[] QUARTILES = new String[]{"3", "4", "5", "6"};
                if (currentPosition > 0 && quartileIndex < quartileLength) {
                    if (currentPosition >= quartiles[quartileIndex] * duration) {
                        playEvent = new PlayEvent(QUARTILES[quartileIndex], duration, currentPosition, 3, soundOn);
                        eventListener.onEvent(playEvent);
                        quartileIndex++;
                    }
                }
            }
        };
        mainHandler.postDelayed(progressTicker, 1000);
    }

    private void stopProgressTicker() {
        // Removes only this view's ticker from the shared main handler.
        if (progressTicker != null) {
            mainHandler.removeCallbacks(progressTicker);
        }
    }

    public void setOnInfoListener(VideoPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnErrorListener(VideoPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(VideoPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion() {
        // Completion does not end playback: restartLoop starts the same video again, increments
        // loopTimes and restarts the ticker.
        stopProgressTicker();
        PlayEvent playEvent = new PlayEvent("7", player.getDuration(), currentPosition, 6, soundOn);
        eventListener.onEvent(playEvent);

        playEvent = new PlayEvent("0", player.getDuration(), currentPosition, 6, soundOn);
        playEvent.extras.playFirstFrame = 1;
        playEvent.extras.playLastFrame = 1;
        playEvent.extras.behavior = 1;
        restartLoop();
    }

    private void restartLoop() {
        loopTimes++;
        player.start();
        startProgressTicker();
        setKeepScreenOnWhenPlay(true);
        // Reported with position and begin time 0, marking the start of a new loop.
        PlayEvent playEvent = new PlayEvent("11", player.getDuration(), 0, 3, soundOn);
        playEvent.extras.beginTime = 0;
        playEvent.extras.playFirstFrame = 1;
        playEvent.extras.behavior = 3;
        eventListener.onEvent(playEvent);
    }

    @Override
    public boolean onError(int what, int extra) {
        // Stopping the ticker halts effectivePlayTime and further position events until the ticker
        // is started again.
        stopProgressTicker();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }

        PlayEvent playEvent = new PlayEvent("33", player.getDuration(), currentPosition, 5, soundOn);
        eventListener.onEvent(playEvent);
        // Returns false after both the outside listener and the event report have run; the outside
        // listener's return value is ignored.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Code 701 stops the ticker and 702 starts it again; other codes only reach the outside
        // listener.
        switch (what) {
            case 701:
                stopProgressTicker();
                break;
            case 702:
                startProgressTicker();
                break;
        }

        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared() {
        // The ticker begins here, so effectivePlayTime counts from preparation, not from
        // startPlayback.
        startProgressTicker();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }

        PlayEvent playEvent = new PlayEvent("1", player.getDuration(), 0, 2, soundOn);
        // Carries the view's current pixel size, which is 0 by 0 if layout has not happened yet.
        playEvent.viewSize = new Dimensions();
        playEvent.viewSize.setWidth(getWidth());
        playEvent.viewSize.setHeight(getHeight());
        eventListener.onEvent(playEvent);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new player, so re-attaching after a detach plays from a fresh
        // player.
        startPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and this view's ticker so nothing keeps posting to the shared handler
        // after the view leaves the window.
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // status 4: playback paused
        if (hasWindowFocus && player != null && player.getCurrentStatus() == 4) {
            resume();
        } else if (!hasWindowFocus) {
            pause2();
        }
    }
}

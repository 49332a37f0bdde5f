package com.fenvenex.xm.newvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;

/**
 * The built-in player: the platform's VideoView. It plays "cache:" + URL from the video cache
 * (PreLoader).
 */
public class DefaultVideoPlayerFactory implements VideoPlayerFactory {
    @Override
    public VideoPlayer get(Context context) {
        return new Player(context);
    }

    /**
     * Status: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error.
     */
    private static class Player extends VideoView implements VideoPlayer {
        private int status;
        private MediaPlayer mediaPlayer;
        private float leftVolume = 1f;
        private float rightVolume = 1f;
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;

        Player(Context context) {
            super(context);
            super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    mp.setVolume(leftVolume, rightVolume);
                    status = 2;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    status = 5;
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
            super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    status = -1;
                    return errorListener != null && errorListener.onError(what, extra);
                }
            });
        }

        @Override
        public void setVideoURI(Uri uri) {
            status = 1;
            super.setVideoURI(PreLoader.getInstance(getContext()).resolve(uri));
        }

        @Override
        public void stopPlayback() {
            status = 0;
            mediaPlayer = null;
            super.stopPlayback();
        }

        @Override
        public View asView() {
            return this;
        }

        @Override
        public void start() {
            status = 3;
            super.start();
        }

        @Override
        public void pause() {
            status = 4;
            super.pause();
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnInfoListener(final OnInfoListener listener) {
            super.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return listener.onInfo(what, extra);
                }
            });
        }

        @Override
        public int getCurrentStatus() {
            return status;
        }

        @Override
        public void setVolume(float lv, float rv) {
            leftVolume = lv;
            rightVolume = rv;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(lv, rv);
            }
        }
    }
}

/*
 * Shows a tail dialog with a three-step progress bar that advances once per second on the main
 * thread. When the bar fills, it is hidden, onCountdownFinished runs, and the close view becomes
 * visible.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.dialog.DialogConfig;
import com.fenvenex.xm.dialog.RewardProgressBar;

public class TailDialogStyle9 extends TailDialogBase {
    //进度条
    private RewardProgressBar progressBar;
    //时间总数
    private int TIME_TOTLE = 3;
    //当前进度
    private int TIME_CURRENT = 0;
    /**
     * Bound to the main looper, so the timer's view changes run on the UI thread. Any message this
     * handler receives ends the countdown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            onCountdownFinished();
            //可以展示关闭按钮
            rootView.findViewById(R.id.xm_iv_close).setVisibility(View.VISIBLE);
        }
    };

    public TailDialogStyle9(Activity context, AdBase ad, DialogConfig config) {
        super(context, ad, config);
    }

    @Override
    protected void bindViews() {
        // Clears the root's click listener, then routes close clicks to this dialog.
        rootView.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        closeButton.setOnClickListener(this);
        progressBar = (RewardProgressBar) rootView.findViewById(R.id.xm_reward_over_progressbar);
        //设置进度条
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(TIME_TOTLE);
        progressBar.setProgress(TIME_CURRENT);
        //触发计时器
        startCountdown();
    }

    private void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself before checking the count; on the last tick,
                // removeCallbacks cancels that pending repost, which stops the timer.
                handler.postDelayed(this, 1000);
                TIME_CURRENT++;
                if (progressBar != null) {
                    progressBar.setProgress(TIME_CURRENT);
                }
                // With TIME_TOTLE set to 3, ticks land at 1, 2 and 3 seconds, and the third tick
                // fills the bar and sends the finishing message.
                if (TIME_CURRENT == TIME_TOTLE) {
                    handler.sendEmptyMessage(0);
                    handler.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.xm_tail_dialog_style9;
    }
}

package com.fenvenex.shadow.widget;

/**
 * Told by CountdownCloseView of each second, of the end of the countdown and of a click on the
 * close mark.
 */
public interface CountdownListener {
    void onCountdownTick(int remainingSeconds);

    void onCountdownFinish();

    void onCloseClick();
}

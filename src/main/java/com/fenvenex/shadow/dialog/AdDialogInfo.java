package com.fenvenex.shadow.dialog;

import android.app.Activity;

import com.fenvenex.shadow.mediation.display.MediaParams;

/**
 * What a reward dialog shows and who hears it: the reward (coins, power, the counts the page
 * gives), its texts and icon, the balance, the ad slot and how its ad is drawn, the close
 * countdown (showMode, in seconds) and the listener.
 */
public class AdDialogInfo {
    public Activity activity;
    /** The page's callback, "" when the dialog was opened natively. */
    public String callback;
    public String position;
    public String title;
    public String text;
    public String iconUrl;
    public int gold;
    public int power;
    public int movie;
    public int note;
    public int totalCoin;
    public double total;
    /** 2: the double button is offered. */
    public int type;
    public int subType;
    public int iconType;
    /** Seconds before the dialog may be closed. */
    public int showMode;
    public MediaParams mediaParams;
    public DialogInteractionListener interactionAdapter;
}

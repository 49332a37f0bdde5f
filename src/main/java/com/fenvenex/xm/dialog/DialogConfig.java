package com.fenvenex.xm.dialog;

/**
 * Settings handed to a tail dialog by RewardController; the present styles take all they show from
 * the ad.
 */
public class DialogConfig {
}

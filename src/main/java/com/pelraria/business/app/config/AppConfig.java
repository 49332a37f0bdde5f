package com.pelraria.business.app.config;

/**
 * The hosts (no trailing "/") and folders UrlConfig builds the app's server URLs from. The system
 * property "isawit.server", when set, holds one base URL that takes the place of every host (the
 * stand-in server); without it the hosts below stand. Read once, when this class loads.
 */
public class AppConfig {

    private static final String SERVER = System.getProperty("isawit.server");

    public static final String WITHDRAW_HOST = host("https://withdraw.example");
    public static final String H5_HOST = host("https://h5.example");
    public static final String ACCOUNT_HOST = host("https://account.example");
    public static final String POS_HOST = host("https://pos.example");
    public static final String BONUS_HOST = host("https://bonus.example");
    public static final String INVITE_HOST = host("https://invite.example");
    public static final String UPDATE_HOST = host("https://update.example");
    public static final String CONTROL_HOST = host("https://control.example");
    public static final String ADV_HOST = host("https://adv.example");
    public static final String TASK_HOST = host("https://task.example");
    public static final String REWARD_HOST = host("https://reward.example");
    public static final String CLIENT_HOST = host("https://client.example");
    public static final String TASK_FINISH_HOST = host("https://taskfinish.example");
    public static final String SPHERE_HOST = host("https://hispos.example");
    public static final String ANTI_INDULGENCE_HOST = host("https://anti.example");
    public static final String DATA_HOST = host("https://urec.example");
    public static final String FIX_HOST = host("https://adctrlpre.example");
    public static final String GAME_HOST = host("https://game.example");
    public static final String ARENA_HOST = host("https://arena.example");
    public static final String SHOUTU_HOST = host("https://shoutu.example");
    public static final String ACTIVITY_HOST = host("https://activity.example");
    /** WeChat's open API (the OAuth token exchange of WXEntryActivity). */
    public static final String WX_API_HOST = host("https://api.weixin.qq.com");

    public static final String APP_DIR = "isawit";
    public static final String H5_DIR = "common";
    public static final String GOLD_DIR = "gold";
    public static final String ASSET_DIR = "assets";

    private static String host(String own) {
        return SERVER == null || SERVER.isEmpty() ? own : SERVER;
    }
}

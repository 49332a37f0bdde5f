package com.pelraria.lib.common.utils;

/**
 * Start-up warm-up of the shared helpers, run off the main thread so the first real use does
 * not pay for it: the Gson instance (its type adapters) and the main-thread handler.
 */
public class CommonUtils {

    public static void preload() {
        GsonUtil.fromJson(GsonUtil.toJson(new String[]{"preload"}), String[].class);
        MainHandler.getInstance();
    }
}

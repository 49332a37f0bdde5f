package com.pelraria.lib.push;

/**
 * Hears how registering for push goes.
 */
public interface PushCallback {
    void onPushInit(String tag);

    void onPushSuccess(PushBean result);

    void onPushFailed(String errorCode);
}

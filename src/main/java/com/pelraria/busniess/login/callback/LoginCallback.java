package com.pelraria.busniess.login.callback;

/**
 * The outcome of binding or unbinding a sign-in (ThirdPartyBindPresenter).
 */
public interface LoginCallback {
    void onBindSuccess();

    void onBindFailed();

    void onUnbindSuccess();

    void onUnbindFailed();
}

package com.pelraria.busniess.login;

/**
 * The answers of the account server to LoginModel: a code sent, a phone login, a bind. Each
 * screen takes the ones it asks for; the others do nothing.
 */
public class LoginCallbacks {

    public interface LoginListener {

        /** The request failed before the server answered it (network, bad reply). */
        default void onRequestFailed(String errorMsg) {
        }

        default void onBindSuccess(String message) {
        }

        default void onBindFailed(String oauthStr, String errorMsg) {
        }

        /** The SMS code was sent to the phone. */
        default void onCodeSent(String data) {
        }

        /** Logged in and the account saved; data "" when nothing more is asked. */
        default void onLoginSuccess(String data) {
        }

        /** The server refused the login: its code ("20" captcha, "96" confirm, ...) and message. */
        default void onLoginFailed(String code, String msg) {
        }
    }
}

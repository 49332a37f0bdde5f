package com.pelraria.common;

import android.app.Activity;
import android.webkit.WebView;

import com.drarelin.isawit.StartHost;
import com.pelraria.busniess.nativeh5.GamePage;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeDispatcher;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.AppEndpoints;
import standin.StandInServer;

/**
 * The program started with a phone's account stored, on the game screen, and its page: the bridge
 * dispatcher over the screen's bridge, as the page calls it, and what it loaded into the page. The
 * rewards and ad sources earlier tests left on the server are dropped.
 */
public final class GameScreen {

    public final Activity game;
    public final String token;
    /** What the bridge loaded into the page. */
    public final List<String> pageGot = new ArrayList<>();
    private final JsBridgeDispatcher page;

    public GameScreen(StandInServer server, String phone) throws Exception {
        server.store.keySet().removeIf(key -> key.startsWith("reward.") || key.startsWith("sources."));
        GamePage started = GamePage.start(server, AppEndpoints.signUp(server, phone), 1);
        game = started.activity;
        token = started.token;
        WebView pageView = new WebView(game) {
            @Override
            public void loadUrl(String url) {
                pageGot.add(url);
            }
        };
        page = new JsBridgeDispatcher(ReflectionHelpers.getField(game, "bridge"), pageView);
    }

    /** Calls the bridge method as the page does with the callback and params, and lets it run. */
    public void call(String method, String callback, String params) throws Exception {
        page.call(method, "{\"callback\":\"" + callback + "\",\"params\":" + params + "}");
        StartHost.run(300);
    }

    /** The same, then waits for the page's callback and gives its argument, in brackets. */
    public String ask(String method, String callback, String params) throws Exception {
        call(method, callback, params);
        for (int i = 0; i < 60; i++) {
            for (String url : pageGot) {
                if (url.startsWith("javascript:" + callback + "(")) {
                    return url.substring(("javascript:" + callback).length());
                }
            }
            StartHost.run(100);
        }
        return null;
    }
}

package standin;

import com.vinda.VindaCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The main game screen's servers (com.pelraria.busniess ktccy/nativeh5/polling): the polling
 * config, the ad-dialog style and the coin balance. What it keeps, in server.store:
 * "game.audit" (the review switch, Boolean), "game.interval" (seconds to the next poll, Long),
 * "game.shareImages" (the invite share images, a JSONArray text), "game.style.APPVER" (the
 * dialog style for an app version, Integer) and "reward.coins.TOKEN" (an account's balance, Integer, which RewardEndpoints answers).
 * The invite link is the first invitation host and the request's packed longattr; a video link
 * redirects to the address it carries.
 */
public final class GameEndpoints {

    public static final String POLLING_CONFIG = "/app-control/polling.config";
    static final String DIALOG_STYLE = "/window_adv/style";
    static final String INVITE_HOST = "/invite/randomhost2/jsonrandomhost_s";
    /** A short video link: redirects to the address in its query "to". */
    public static final String VIDEO_LINK = "/video/link";

    private GameEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(POLLING_CONFIG, request -> pollingConfig(server, request));
        server.route(DIALOG_STYLE, request -> BusinessEndpoints.answer(request, params -> dialogStyle(server, params)));
        server.route(INVITE_HOST, request -> BusinessEndpoints.answer(request, params -> inviteHost(server, params)));
        server.route(VIDEO_LINK, request -> {
            StandInServer.Reply moved = new StandInServer.Reply(302, "text/plain", new byte[0]);
            moved.headers.put("Location", request.query.get("to"));
            return moved;
        });
    }

    /** Sets what the next polls of the config answer. */
    public static void setPolling(StandInServer server, boolean audit, long intervalSeconds, JSONArray shareImages) {
        server.store.put("game.audit", audit);
        server.store.put("game.interval", intervalSeconds);
        server.store.put("game.shareImages", shareImages.toString());
    }

    /** Gives the account coins (added to its balance). */
    public static void addCoins(StandInServer server, String token, int coins) {
        server.store.merge("reward.coins." + token, coins, (a, b) -> (Integer) a + (Integer) b);
    }

    public static void setDialogStyle(StandInServer server, String appver, int style) {
        server.store.put("game.style." + appver, style);
    }

    /**
     * The config as the worker reads it (plain JSON): the review switch only for a logged-out
     * device or when set, one-key login for logged-out devices.
     */
    private static StandInServer.Reply pollingConfig(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> params = request.params();
        try {
            params = VindaCrypto.decryptMap(params);
        } catch (IllegalArgumentException plain) {
            // sent plain
        }
        boolean loggedIn = "1".equals(params.get("haslogin"));
        boolean audit = Boolean.TRUE.equals(server.store.get("game.audit"));
        Object images = server.store.get("game.shareImages");
        JSONObject config = new JSONObject()
                .put("app_audit", new JSONObject().put("onoff", audit))
                .put("anti_indulgence", new JSONObject().put("onoff", loggedIn))
                .put("one_key_login", new JSONObject().put("onoff", !loggedIn))
                .put("one_key_bind", new JSONObject().put("onoff", loggedIn))
                .put("share_images", images == null ? new JSONArray() : new JSONArray((String) images))
                .put("polling_interval", server.store.getOrDefault("game.interval", 600L));
        return StandInServer.Reply.json(config);
    }

    private static JSONObject dialogStyle(StandInServer server, Map<String, String> params) throws Exception {
        Object style = server.store.getOrDefault("game.style." + params.get("appver"), 1);
        JSONObject pop = new JSONObject().put("name", "style" + style).put("value", style);
        return new JSONObject().put("code", 0).put("message", "").put("data", new JSONObject().put("pop", pop));
    }

    /** The invitation hosts (one per account, under /invite/) and the query that carries longattr. */
    private static JSONObject inviteHost(StandInServer server, Map<String, String> params) throws Exception {
        String token = params.get("lt");
        if (token == null || server.store.get("app.account." + token) == null) {
            return new JSONObject().put("code", "-1").put("message", "未登录");
        }
        JSONObject account = new JSONObject((String) server.store.get("app.account." + token));
        JSONArray hosts = new JSONArray().put(server.url() + "/invite/" + account.getString("uid"));
        JSONObject data = new JSONObject().put("invitation_hosts", hosts)
                .put("secret_query_str", "?s=" + params.getOrDefault("longattr", ""));
        return new JSONObject().put("code", "0").put("message", "").put("data", data);
    }
}

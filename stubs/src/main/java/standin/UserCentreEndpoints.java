package standin;

import com.house.HouseCrypto;
import com.vinda.VindaCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The user centre's servers (com.pelraria.busniess.ktccy): the coin balance, the invite-code
 * redeem, the invite info (today's friends and the badges) and the messages with their seen mark.
 * Accounts are AppEndpoints' ("app.account.TOKEN"); answers are encrypted as their request was
 * (BusinessEndpoints.answer). What it keeps, in server.store: "reward.coins.TOKEN" (the balance, which RewardEndpoints answers),
 * "uc.invites.TOKEN" (the days friends redeemed the account's code, one entry each) and
 * "uc.msgs.TOKEN" (the account's messages, oldest first).
 */
public final class UserCentreEndpoints {

    static final String REDEEM = "/shoutu/invitation/type_invitation_code";
    static final String INVITE_INFO = "/invite/Get_user_info/get_info";
    static final String MESSAGES = BusinessEndpoints.INDEX;
    static final String SEEN = "/index/set_sta";

    /** Coins a redeemed invite code gives the account that typed it. */
    static final int INVITE_REWARD = 100;
    /** Friends invited, in all, that win each badge. */
    private static final int[] BADGES = {1, 3, 10, 30};

    private UserCentreEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(REDEEM, request -> BusinessEndpoints.answer(request, params -> redeem(server, params)));
        server.route(INVITE_INFO, request -> BusinessEndpoints.answer(request, params -> inviteInfo(server, params)));
        server.route(SEEN, request -> BusinessEndpoints.answer(request, params -> seen(server, params)));
        // the same path as the app base's index: a request with a login token asks for messages
        StandInServer.Endpoint index = server.endpoint(MESSAGES);
        server.route(MESSAGES, request -> sent(request).containsKey("lt") || index == null
                ? BusinessEndpoints.answer(request, params -> messages(server, params)) : index.handle(request));
    }

    /** Puts a message (type "1" to "4") for the account; answers its id. */
    @SuppressWarnings("unchecked")
    public static String sendMessage(StandInServer server, String token, String type, String title, String content)
            throws Exception {
        List<String> msgs = (List<String>) server.store.computeIfAbsent("uc.msgs." + token, k -> new ArrayList<String>());
        synchronized (msgs) {
            String id = String.valueOf(msgs.size() + 1);
            msgs.add(new JSONObject().put("id", id).put("type", type).put("title", title).put("content", content)
                    .put("time", LocalDate.now().toString()).put("sta", false).toString());
            return id;
        }
    }

    /** Whether the account's message has been seen. */
    @SuppressWarnings("unchecked")
    public static boolean seen(StandInServer server, String token, String id) throws Exception {
        for (String msg : (List<String>) server.store.getOrDefault("uc.msgs." + token, new ArrayList<String>())) {
            JSONObject json = new JSONObject(msg);
            if (json.optString("id").equals(id)) {
                return json.optBoolean("sta");
            }
        }
        return false;
    }

    public static int coins(StandInServer server, String token) {
        return (Integer) server.store.getOrDefault("reward.coins." + token, 0);
    }

    /** The request's fields, its encryption undone. */
    private static Map<String, String> sent(StandInServer.Request request) {
        Map<String, String> sent = request.params();
        if (sent.size() == 1 && sent.containsKey("params")) {
            return HouseCrypto.decryptMap(sent.get("params"));
        }
        try {
            return VindaCrypto.decryptMap(sent);
        } catch (IllegalArgumentException plain) {
            return sent;
        }
    }

    private static JSONObject account(StandInServer server, Map<String, String> params) throws Exception {
        Object account = server.store.get("app.account." + params.get("lt"));
        return account == null ? null : new JSONObject((String) account);
    }


    private static JSONObject redeem(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params);
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        String code = params.getOrDefault("code", "");
        if (account.optBoolean("have_invited")) {
            return AppEndpoints.reply("2", "已经填写过邀请码", null);
        }
        if (code.equals(account.optString("invite_code"))) {
            return AppEndpoints.reply("3", "不能填写自己的邀请码", null);
        }
        String inviter = null;
        for (Map.Entry<String, Object> e : server.store.entrySet()) {
            if (e.getKey().startsWith("app.account.") && !code.isEmpty()
                    && code.equals(new JSONObject((String) e.getValue()).optString("invite_code"))) {
                inviter = e.getKey().substring("app.account.".length());
            }
        }
        if (inviter == null) {
            return AppEndpoints.reply("1", "邀请码不存在", null);
        }
        String token = params.get("lt");
        server.store.put("app.account." + token, account.put("have_invited", true).toString());
        server.store.merge("reward.coins." + token, INVITE_REWARD, (a, b) -> (Integer) a + (Integer) b);
        server.store.merge("uc.invites." + inviter, LocalDate.now().toString(), (a, b) -> a + "," + b);
        return AppEndpoints.reply("0", "接受邀请成功", new JSONObject().put("money", INVITE_REWARD));
    }

    private static JSONObject inviteInfo(StandInServer server, Map<String, String> params) throws Exception {
        if (account(server, params) == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        String days = (String) server.store.get("uc.invites." + params.get("lt"));
        List<String> invites = days == null ? new ArrayList<>() : Arrays.asList(days.split(","));
        int today = 0;
        for (String day : invites) {
            today += day.equals(LocalDate.now().toString()) ? 1 : 0;
        }
        JSONArray badges = new JSONArray();
        for (int friends : BADGES) {
            badges.put(new JSONObject().put("name", "邀请" + friends + "位好友").put("icon", "")
                    .put("finished", invites.size() >= friends));
        }
        return AppEndpoints.reply("0", "", new JSONObject().put("invite_num", today).put("task_notify", badges.toString()));
    }

    @SuppressWarnings("unchecked")
    private static JSONObject messages(StandInServer server, Map<String, String> params) throws Exception {
        if (account(server, params) == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        JSONObject groups = new JSONObject();
        for (String msg : (List<String>) server.store.getOrDefault("uc.msgs." + params.get("lt"), new ArrayList<String>())) {
            JSONObject json = new JSONObject(msg);
            JSONArray group = groups.optJSONArray(json.optString("type"));
            groups.put(json.optString("type"), (group == null ? new JSONArray() : group).put(json));
        }
        return AppEndpoints.reply("0", "", groups);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject seen(StandInServer server, Map<String, String> params) throws Exception {
        List<String> msgs = (List<String>) server.store.get("uc.msgs." + params.get("lt"));
        if (msgs == null || !"see".equals(params.get("typestr"))) {
            return AppEndpoints.reply("1", "", null);
        }
        List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
        synchronized (msgs) {
            for (int i = 0; i < msgs.size(); i++) {
                JSONObject json = new JSONObject(msgs.get(i));
                if (ids.contains(json.optString("id"))) {
                    msgs.set(i, json.put("sta", true).toString());
                }
            }
        }
        return AppEndpoints.reply("0", "", new JSONObject());
    }
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the account server's third-party sign-in and binding endpoints, and WeChat's
 * OAuth token exchange: the login with a WeChat/QQ sign-in, binding and unbinding a sign-in or a
 * phone on the account of the token sent; a random nickname, changing the account's nickname, and the
 * user data (nickname, avatar) the app reloads. It works on the accounts AppEndpoints keeps
 * ("app.account.TOKEN"); besides it keeps "app.other.TYPE.OPENID" (the account token a sign-in is
 * bound to), "wx.code.CODE" (the WeChat user an auth code was issued for, used once) and
 * "wx.token.OPENID" (the access token WeChat gave that user).
 */
public final class LoginEndpoints {

    static final String LOGIN_WITH_OTHER = "/login/main_login/loginwithotheraccount";
    static final String BIND_OTHER = "/login/account_api/bind_other";
    static final String UNBIND_OTHER = "/login/account_api/unbind_other";
    static final String BIND_MOBILE = "/login/account_api/bind_mobile";
    static final String WX_ACCESS_TOKEN = "/sns/oauth2/access_token";
    static final String RANDOM_NICKNAME = "/login/ucenter/random_nn";
    static final String UPDATE_NICKNAME = "/login/ucenter/update_nickname";
    /** The app's user data, on the mediation SDK's source path (MediationEndpoints shares it). */
    static final String USER_DATA = MediationEndpoints.SOURCE;

    private static final String[] NICK_WORDS = {"快乐的", "安静的", "勇敢的", "机灵的", "小猫", "松鼠", "熊猫", "海豚"};

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(LOGIN_WITH_OTHER, request -> BusinessEndpoints.answer(request, params -> loginWithOther(server, params)));
        server.route(BIND_OTHER, request -> BusinessEndpoints.answer(request, params -> bindOther(server, params)));
        server.route(UNBIND_OTHER, request -> BusinessEndpoints.answer(request, params -> unbindOther(server, params)));
        server.route(BIND_MOBILE, request -> BusinessEndpoints.answer(request, params -> bindMobile(server, params)));
        server.route(WX_ACCESS_TOKEN, request -> StandInServer.Reply.json(wxAccessToken(server, request.params())));
        server.route(RANDOM_NICKNAME, request -> BusinessEndpoints.answer(request, params -> randomNickname()));
        server.route(UPDATE_NICKNAME, request -> BusinessEndpoints.answer(request, params -> updateNickname(server, params)));
        server.route(USER_DATA, request -> BusinessEndpoints.answer(request, params -> userData(server, params)));
    }

    /** WeChat's part of a sign-in: the auth code the WeChat app hands back for its user openid. */
    public static String wxAuthCode(StandInServer server, String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        server.store.put("wx.code." + code, openid);
        return code;
    }

    /** The access token a platform gave its user; QQ's comes from its client, WeChat's from the code. */
    private static boolean tokenValid(StandInServer server, String type, String openid, String accessToken) {
        if (openid == null || openid.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return false;
        }
        return !"2".equals(type) || accessToken.equals(server.store.get("wx.token." + openid));
    }

    private static JSONObject wxAccessToken(StandInServer server, Map<String, String> params) throws Exception {
        Object openid = server.store.remove("wx.code." + params.get("code"));
        if (openid == null) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String token = UUID.nameUUIDFromBytes(("wx:" + openid + ":" + params.get("code")).getBytes(StandardCharsets.UTF_8)).toString();
        server.store.put("wx.token." + openid, token);
        return new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("refresh_token", "r" + token).put("openid", openid).put("scope", "snsapi_userinfo");
    }

    private static JSONObject loginWithOther(StandInServer server, Map<String, String> params) throws Exception {
        String type = params.get("type");
        String openid = params.get("openid");
        if (!tokenValid(server, type, openid, params.get("access_token"))) {
            return AppEndpoints.reply("1", "授权失败，请重试", null);
        }
        return AppEndpoints.reply("0", "登录成功", signUp(server, type, openid));
    }

    /** The account of a WeChat (2) or QQ (3) user, made on its first login with that sign-in alone. */
    public static JSONObject signUp(StandInServer server, String type, String openid) throws Exception {
        String token = (String) server.store.get("app.other." + type + "." + openid);
        if (token == null) {
            JSONObject account = AppEndpoints.signUp(server, "other:" + type + ":" + openid);
            token = account.getString("token");
            account.put("logins", new JSONArray().put(login(type, openid)));
            save(server, account);
            server.store.put("app.other." + type + "." + openid, token);
        }
        return account(server, token);
    }

    private static JSONObject bindOther(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params.get("lt"));
        String type = params.get("type");
        String openid = params.get("openid");
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        if (!tokenValid(server, type, openid, params.get("access_token"))) {
            return AppEndpoints.reply("1", "授权失败，请重试", null);
        }
        Object owner = server.store.get("app.other." + type + "." + openid);
        if (owner != null && !owner.equals(params.get("lt"))) {
            return AppEndpoints.reply("2", "该账号已绑定其他用户", null);
        }
        if (find(account, type) < 0) {
            account.getJSONArray("logins").put(login(type, openid));
            save(server, account);
            server.store.put("app.other." + type + "." + openid, params.get("lt"));
        }
        return AppEndpoints.reply("0", "绑定成功", account);
    }

    private static JSONObject unbindOther(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params.get("lt"));
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        JSONArray logins = account.getJSONArray("logins");
        int at = find(account, params.get("type"));
        if (at < 0) {
            return AppEndpoints.reply("1", "未绑定该账号", null);
        }
        if (logins.length() == 1) {
            return AppEndpoints.reply("3", "解绑后将无法登录", null);
        }
        server.store.remove("app.other." + params.get("type") + "." + logins.getJSONObject(at).optString("openid"));
        logins.remove(at);
        save(server, account);
        return AppEndpoints.reply("0", "解绑成功", account);
    }

    private static JSONObject bindMobile(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params.get("lt"));
        String mobile = params.get("mobile");
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        String sent = mobile == null ? null : AppEndpoints.smsCode(server, mobile);
        if (sent == null || !sent.equals(params.get("code"))) {
            return AppEndpoints.reply("1", "验证码错误", null);
        }
        if (server.store.containsKey("app.phone." + mobile)) {
            return AppEndpoints.reply("2", "该手机号已绑定其他账号", null);
        }
        server.store.remove("app.sms." + mobile);
        if (find(account, "1") < 0) {
            account.getJSONArray("logins").put(new JSONObject().put("type", 1).put("nickname", mobile));
            save(server, account);
            server.store.put("app.phone." + mobile, params.get("lt"));
        }
        return AppEndpoints.reply("0", "绑定成功", account);
    }

    /** An adjective and an animal picked at random, with a number of up to three digits. */
    private static JSONObject randomNickname() throws Exception {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        String nickname = NICK_WORDS[random.nextInt(4)] + NICK_WORDS[4 + random.nextInt(4)] + random.nextInt(1000);
        return AppEndpoints.reply("0", "", new JSONObject().put("nickname", nickname));
    }

    private static JSONObject updateNickname(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params.get("lt"));
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        save(server, account.put("nickname", params.getOrDefault("nickname", "").trim()));
        return AppEndpoints.reply("0", "修改成功", new JSONObject().put("nickname", account.getString("nickname")));
    }

    private static JSONObject userData(StandInServer server, Map<String, String> params) throws Exception {
        JSONObject account = account(server, params.get("lt"));
        if (account == null) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        return AppEndpoints.reply("0", "", new JSONObject().put("nickname", account.optString("nickname"))
                .put("avatar", account.optString("avatar")));
    }

    private static JSONObject account(StandInServer server, String token) throws Exception {
        Object account = token == null ? null : server.store.get("app.account." + token);
        return account == null ? null : new JSONObject((String) account);
    }

    private static void save(StandInServer server, JSONObject account) throws Exception {
        server.store.put("app.account." + account.getString("token"), account.toString());
    }

    private static int find(JSONObject account, String type) throws Exception {
        JSONArray logins = account.getJSONArray("logins");
        for (int i = 0; i < logins.length(); i++) {
            if (String.valueOf(logins.getJSONObject(i).optInt("type")).equals(type)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject login(String type, String openid) throws Exception {
        return new JSONObject().put("type", Integer.parseInt(type)).put("openid", openid)
                .put("nickname", ("2".equals(type) ? "微信用户" : "QQ用户") + openid.substring(Math.max(0, openid.length() - 4)));
    }
}

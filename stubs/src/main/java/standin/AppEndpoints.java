package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The app's account server (com.pelraria.busniess login): the SMS code sent to a phone, the login
 * with it, and the login with a stored token. Answers are encrypted as their request was
 * (BusinessEndpoints.answer). What it keeps, in server.store: "app.sms.MOBILE" (the code last
 * sent to the phone), "app.phone.MOBILE" (the phone's account token) and "app.account.TOKEN"
 * (the account, the JSON a login answers with); also "app.fails.MOBILE" (wrong codes sent: from the
 * third on, a login needs a passed captcha's rid, else code "20") and "app.cancelling.MOBILE" (the
 * account is being cancelled: a login answers "96" until it is sent again with confirm "1").
 */
public final class AppEndpoints {

    static final String SEND_SMS = "/login/send_sms/sendmessage";
    static final String LOGIN_WITH_MESSAGE = "/login/main_login/loginwithmessage";
    static final String LOGIN_WITH_TOKEN = "/login/main_login/loginwithtoken";

    private AppEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(SEND_SMS, request -> BusinessEndpoints.answer(request, params -> sendSms(server, params)));
        server.route(LOGIN_WITH_MESSAGE, request -> BusinessEndpoints.answer(request, params -> loginWithMessage(server, params)));
        server.route(LOGIN_WITH_TOKEN, request -> BusinessEndpoints.answer(request, params -> loginWithToken(server, params)));
    }

    /** The account of the phone (made on its first login), as a login answers it. */
    public static JSONObject signUp(StandInServer server, String mobile) throws Exception {
        String token = (String) server.store.get("app.phone." + mobile);
        if (token == null) {
            token = UUID.nameUUIDFromBytes(("token:" + mobile + ":" + server.url()).getBytes()).toString();
            int number = Math.abs(mobile.hashCode() % 900000000) + 100000000;
            JSONObject login = new JSONObject().put("type", 1).put("nickname", masked(mobile));
            JSONObject account = new JSONObject()
                    .put("uid", String.valueOf(number))
                    .put("token", token)
                    .put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)))
                    .put("avatar", "")
                    .put("invite_code", String.valueOf(number))
                    .put("guest", false)
                    .put("have_invited", false)
                    .put("online", true)
                    .put("logins", new JSONArray().put(login));
            server.store.put("app.account." + token, account.toString());
            server.store.put("app.phone." + mobile, token);
        }
        return new JSONObject((String) server.store.get("app.account." + token));
    }

    /** The code last texted to the phone, or null. */
    public static String smsCode(StandInServer server, String mobile) {
        return (String) server.store.get("app.sms." + mobile);
    }

    private static JSONObject sendSms(StandInServer server, Map<String, String> params) throws Exception {
        String mobile = params.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return reply("1", "手机号不正确", null);
        }
        String code = String.format("%06d", Math.abs((mobile + System.nanoTime()).hashCode()) % 1000000);
        server.store.put("app.sms." + mobile, code);
        return reply("0", "验证码已发送", new JSONObject());
    }

    private static JSONObject loginWithMessage(StandInServer server, Map<String, String> params) throws Exception {
        String mobile = params.get("mobile");
        String sent = mobile == null ? null : smsCode(server, mobile);
        Integer fails = (Integer) server.store.getOrDefault("app.fails." + mobile, 0);
        if (fails >= 3 && (params.get("rid") == null || params.get("rid").isEmpty())) {
            return reply("20", "请完成安全验证", null);
        }
        if (sent == null || !sent.equals(params.get("code"))) {
            server.store.put("app.fails." + mobile, fails + 1);
            return reply("1", "验证码错误", null);
        }
        if (server.store.containsKey("app.cancelling." + mobile) && !"1".equals(params.get("confirm"))) {
            return reply("96", "该账号正在注销中，登录将撤销注销，是否继续？", null);
        }
        server.store.remove("app.cancelling." + mobile);
        server.store.remove("app.fails." + mobile);
        server.store.remove("app.sms." + mobile);
        return reply("0", "登录成功", signUp(server, mobile));
    }

    private static JSONObject loginWithToken(StandInServer server, Map<String, String> params) throws Exception {
        Object account = server.store.get("app.account." + params.get("lt"));
        if (account == null) {
            return reply("-1", "登录已失效，请重新登录", null);
        }
        return reply("0", "", new JSONObject((String) account));
    }

    /** An account server's answer: its code, message and data (when there is one). */
    static JSONObject reply(String code, String message, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("code", code).put("message", message);
        return data == null ? reply : reply.put("data", data);
    }

    private static String masked(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}

package standin;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Map;

/**
 * The anti-indulgence (real-name) server (com.pelraria.identify): whether an account is
 * identified, and binding a real name and ID number to it. Accounts are AppEndpoints'
 * ("app.account.TOKEN"); answers are encrypted as their request was (BusinessEndpoints.answer).
 * What it keeps, in server.store: "identify.TOKEN" (the name and ID number bound to the account,
 * which make it identified). An ID number is 17 digits (six of place, a birth date, three of
 * order) and its check character (ISO 7064 MOD 11-2).
 */
public final class IdentityEndpoints {

    static final String INDEX = "/center/anti_indulgence/index";
    static final String BIND_IDENTITY = "/center/anti_indulgence/bind_identity";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private IdentityEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(INDEX, request -> BusinessEndpoints.answer(request, params -> index(server, params)));
        server.route(BIND_IDENTITY, request -> BusinessEndpoints.answer(request, params -> bindIdentity(server, params)));
    }

    private static JSONObject index(StandInServer server, Map<String, String> params) throws Exception {
        String token = params.get("lt");
        if (token == null || !server.store.containsKey("app.account." + token)) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        return AppEndpoints.reply("0", "", new JSONObject().put("identified", server.store.containsKey("identify." + token)));
    }

    private static JSONObject bindIdentity(StandInServer server, Map<String, String> params) throws Exception {
        String token = params.get("lt");
        String name = params.get("name");
        String identity = params.get("identity");
        if (token == null || !server.store.containsKey("app.account." + token)) {
            return AppEndpoints.reply("-1", "登录已失效，请重新登录", null);
        }
        if (name == null || !name.trim().matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return AppEndpoints.reply("1", "请输入真实姓名", null);
        }
        if (!validIdNumber(identity)) {
            return AppEndpoints.reply("2", "身份证号格式不正确", null);
        }
        server.store.put("identify." + token, name.trim() + "," + identity.toUpperCase());
        return AppEndpoints.reply("0", "认证成功", new JSONObject().put("identified", true));
    }

    private static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate born = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (born.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}

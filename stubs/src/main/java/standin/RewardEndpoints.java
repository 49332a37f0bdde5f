package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * The app's reward servers: the 7-day sign-in (its config, the day's sign and its doubling) and
 * the coin balance. Answers are encrypted as their request was (BusinessEndpoints.answer). What it
 * keeps per account token, in server.store: "reward.coins.TOKEN" (the balance), "reward.week.TOKEN"
 * (the week's days: 0 not signed, 1 signed, 2 signed and doubled), "reward.last.TOKEN" (the day
 * of the last sign-in) and "reward.clock.TOKEN" (the account's device was found with a wrong
 * clock; the request sends no time of its own, so a test marks it with {@link #clockWrong}).
 */
public final class RewardEndpoints {

    static final String SIGN_TIP = "/task/open_sign_tip";
    static final String SIGN = "/reward/sign";
    static final String SIGN_DOUBLE = "/reward/getSignDouble";
    static final String BONUS = "/select_bonus/index";

    /** The week's rewards, day 1 to 7: coins and power; day 7 is the big one. */
    private static final int[] COINS = {100, 150, 200, 250, 300, 400, 1000};
    private static final int[] POWER = {0, 0, 5, 0, 0, 5, 20};

    private RewardEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(SIGN_TIP, r -> BusinessEndpoints.answer(r, p -> withAccount(server, p, t -> signConfig(server, t))));
        server.route(SIGN, r -> BusinessEndpoints.answer(r, p -> withAccount(server, p, t -> sign(server, t))));
        server.route(SIGN_DOUBLE, r -> BusinessEndpoints.answer(r, p -> withAccount(server, p, t -> signDouble(server, t, p))));
        server.route(BONUS, r -> BusinessEndpoints.answer(r, p -> withAccount(server, p, t -> balance(server, t, p))));
    }

    /** The account's coins. */
    public static int coins(StandInServer server, String token) {
        return (Integer) server.store.getOrDefault("reward.coins." + token, 0);
    }

    /** Makes the account's last sign-in yesterday's with days signed (0 to 7) this week, none doubled but the last. */
    public static void signedUntilYesterday(StandInServer server, String token, int days) {
        int[] week = new int[7];
        for (int i = 0; i < days; i++) {
            week[i] = 2;
        }
        server.store.put("reward.week." + token, week);
        server.store.put("reward.last." + token, LocalDate.now().minusDays(1).toString());
    }

    /** Marks the account's device as one with a wrong clock. */
    public static void clockWrong(StandInServer server, String token) {
        server.store.put("reward.clock." + token, true);
    }

    interface TokenHandler {
        JSONObject handle(String token) throws Exception;
    }

    private static JSONObject withAccount(StandInServer server, Map<String, String> params, TokenHandler handler) throws Exception {
        String token = params.get("lt");
        if (token == null || !server.store.containsKey("app.account." + token)) {
            return new JSONObject().put("code", 1).put("msg", "not logged in");
        }
        return handler.handle(token);
    }

    /** The week as it stands today: a streak broken or a full week done starts a new week. */
    private static int[] week(StandInServer server, String token) {
        int[] week = (int[]) server.store.get("reward.week." + token);
        String last = (String) server.store.get("reward.last." + token);
        LocalDate today = LocalDate.now();
        boolean signedToday = today.toString().equals(last);
        boolean streak = signedToday || today.minusDays(1).toString().equals(last);
        if (week == null || !streak || (!signedToday && signedDays(week) == 7)) {
            week = new int[7];
            server.store.put("reward.week." + token, week);
        }
        return week;
    }

    private static int signedDays(int[] week) {
        int days = 0;
        while (days < 7 && week[days] != 0) {
            days++;
        }
        return days;
    }

    private static boolean signedToday(StandInServer server, String token) {
        return LocalDate.now().toString().equals(server.store.get("reward.last." + token));
    }

    private static JSONObject signConfig(StandInServer server, String token) throws Exception {
        int[] week = week(server, token);
        int signed = signedDays(week);
        boolean today = signedToday(server, token);
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            days.put(new JSONObject().put("coin", COINS[i]).put("strength", POWER[i])
                    .put("role", 0).put("role_slice", 0).put("is_sign", week[i]));
        }
        JSONObject data = new JSONObject().put("todayIsSign", today)
                .put("isGetDouble", today && week[signed - 1] == 2)
                .put("signNum", signed).put("config", days);
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static JSONObject sign(StandInServer server, String token) throws Exception {
        int[] week = week(server, token);
        if (signedToday(server, token)) {
            return new JSONObject().put("code", 2).put("msg", "今天已签到");
        }
        int day = signedDays(week);
        week[day] = 1;
        server.store.put("reward.last." + token, LocalDate.now().toString());
        server.store.merge("reward.coins." + token, COINS[day], (a, b) -> (Integer) a + (Integer) b);
        return new JSONObject().put("code", 0).put("data", reward(day + 1, COINS[day], POWER[day]));
    }

    private static JSONObject signDouble(StandInServer server, String token, Map<String, String> params) throws Exception {
        int[] week = week(server, token);
        int day = signedDays(week) - 1;
        int multi = parse(params.get("multi"), 1);
        if (!signedToday(server, token) || week[day] != 1 || multi < 2
                || day != parse(params.get("signNum"), -1)) {
            return new JSONObject().put("code", 3).put("msg", "不能翻倍");
        }
        week[day] = 2;
        int bonus = COINS[day] * (multi - 1);
        server.store.merge("reward.coins." + token, bonus, (a, b) -> (Integer) a + (Integer) b);
        return new JSONObject().put("code", 0).put("data", reward(day + 1, bonus, POWER[day] * (multi - 1)));
    }

    private static JSONObject reward(int num, int bonus, int strength) throws Exception {
        return new JSONObject().put("num", num).put("bonus", bonus).put("strength", strength)
                .put("role", 0).put("role_slice", 0);
    }

    /** The balance; an account whose device the server found with a wrong clock gets -1003 instead. */
    private static JSONObject balance(StandInServer server, String token, Map<String, String> params) throws Exception {
        if (server.store.containsKey("reward.clock." + token)) {
            return new JSONObject().put("code", "-1003").put("message", "时间不正确");
        }
        return new JSONObject().put("code", "0").put("message", "")
                .put("data", new JSONObject().put("balance", coins(server, token)));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}

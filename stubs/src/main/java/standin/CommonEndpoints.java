package standin;

import com.beinasong.CipherUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The common SDK's endpoints: the geo city info (the city for the lat/lng sent, from a table of
 * regions by coordinate ranges; lookups counted per city in server.store as "geo.CITY") and the
 * logs (counted per kind as they arrive, in server.store as "logs.KIND", KIND being the path's
 * last part). Paths are those of the SDK's UrlConfig.
 */
final class CommonEndpoints {

    static final String GEO = "/geo-api/city-info/location/v2";

    static final String[] LOGS = {
            "/apppubliclogs/install", "/apppubliclogs/shareinstall", "/apppubliclogs/open",
            "/apppubliclogs_act/activity2", "/appbatchlogs/batchontime", "/apppubliclogs/ontime",
            "/apppubliclogs/applist", "/apppubliclogs/applisttiming", "/apppubliclogs/openapplist",
            "/apppubliclogs/spamuserlog", "/apppubliclogs/reportpower"};

    /** Country, province, city, district, then lat from/to and lng from/to. */
    private static final String[][] REGIONS = {
            {"中国", "广东省", "深圳市", "南山区", "22.45", "22.62", "113.85", "114.00"},
            {"中国", "北京市", "北京市", "朝阳区", "39.85", "40.05", "116.42", "116.65"},
            {"中国", "上海市", "上海市", "浦东新区", "31.10", "31.35", "121.50", "121.80"},
            {"中国", "黑龙江省", "哈尔滨市", "南岗区", "45.68", "45.78", "126.60", "126.72"},
            {"中国", "内蒙古自治区", "呼和浩特市", "新城区", "40.80", "40.90", "111.65", "111.78"}};

    private CommonEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(GEO, request -> geo(server, request));
        for (String path : LOGS) {
            server.route(path, request -> log(server, request));
        }
    }

    /** Takes the form CipherUtil.encryptParams made and answers in CipherUtil's text. */
    private static StandInServer.Reply geo(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> params = CipherUtil.decodeMap(request.form().get(CipherUtil.PARAM));
        JSONObject reply = new JSONObject().put("code", 400).put("msg", "no lat/lng");
        double lat = Double.NaN;
        double lng = Double.NaN;
        try {
            lat = Double.parseDouble(params.get("lat"));
            lng = Double.parseDouble(params.get("lng"));
            reply.put("code", 404).put("msg", "no region for " + lat + "," + lng);
        } catch (RuntimeException e) {
            // no params, or no number: stays 400
        }
        for (String[] region : REGIONS) {
            if (lat >= Double.parseDouble(region[4]) && lat <= Double.parseDouble(region[5])
                    && lng >= Double.parseDouble(region[6]) && lng <= Double.parseDouble(region[7])) {
                server.store.merge("geo." + region[2], 1, (a, b) -> (Integer) a + (Integer) b);
                reply = new JSONObject().put("code", 200).put("data", new JSONObject()
                        .put("pg", region[0]).put("pp", region[1]).put("pc", region[2]).put("pd", region[3]));
                break;
            }
        }
        return StandInServer.Reply.text(CipherUtil.encrypt(reply.toString()));
    }

    private static StandInServer.Reply log(StandInServer server, StandInServer.Request request) throws Exception {
        int count = count(request);
        if (count == 0) {
            return StandInServer.Reply.json(new JSONObject().put("code", 400).put("msg", "no log"));
        }
        String kind = request.path.substring(request.path.lastIndexOf('/') + 1);
        Object total = server.store.merge("logs." + kind, count, (a, b) -> (Integer) a + (Integer) b);
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("received", count).put("total", total));
    }

    /**
     * The logs a request carries: the entries of its "logs" array (in a JSON body, or a form or
     * query field), else one log per request that has fields.
     */
    private static int count(StandInServer.Request request) throws Exception {
        String text = request.text().trim();
        if (text.startsWith("{")) {
            JSONArray logs = new JSONObject(text).optJSONArray("logs");
            return logs == null ? 1 : logs.length();
        }
        Map<String, String> params = request.params();
        if (params.isEmpty()) {
            return 0;
        }
        String logs = params.get("logs");
        return logs == null ? 1 : new JSONArray(logs).length();
    }
}

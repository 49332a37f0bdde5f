package standin;

import com.coke.ParamEncryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The mediation SDK's servers: ext info, slot polling, location (station, area, history), source
 * attribution, the request/show/click/download reports, and ad images. Form values come sealed
 * with {@link ParamEncryptor} and replies go back sealed. Plans are stored per app type and slot
 * ({@link #putPlan}); reports are counted per kind and slot.
 */
public final class MediationEndpoints {
    public static final String EXT = "/app-fix/adv/advFix.data";
    public static final String POLLING = "/advertisement-cloud-api/data/adv.data";
    public static final String STATION = "/geo-api/station/location";
    public static final String AREA = "/app-fix/adv/areaCode.data";
    public static final String HISTORY = "/zt_userinfo/query/getUserSphereOfActivity";
    public static final String SOURCE = "/querydata/query/getUserData";
    public static final String IMAGE = "/adv/image.png";
    private static final String REPORTS = "/apppubliclogs/";

    /** Known places: lat, lng, then country, province, city and district as code and name. */
    private static final String[][] PLACES = {
        {"30.57", "104.07", "86", "中国", "510000", "四川省", "510100", "成都市", "510104", "锦江区"},
        {"30.27", "120.15", "86", "中国", "330000", "浙江省", "330100", "杭州市", "330106", "西湖区"},
        {"23.13", "113.26", "86", "中国", "440000", "广东省", "440100", "广州市", "440106", "天河区"},
    };

    private MediationEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(EXT, r -> ext(server, r));
        server.route(POLLING, r -> polling(server, r));
        server.route(STATION, r -> station(server, r));
        shared(server, AREA, r -> area(server, r));
        shared(server, HISTORY, r -> history(server, r));
        shared(server, SOURCE, r -> source(r));
        server.route(IMAGE, MediationEndpoints::image);
        for (String[] report : new String[][] {{"sdknewrequest", "launch"}, {"sdkreturn", "finish"},
                {"sdkshow", "show"}, {"sdkclick", "click"}, {"sdkreport", "download"}}) {
            server.route(REPORTS + report[0], r -> report(server, report[1], r));
        }
    }

    /**
     * The app base asks the same paths of its own server (and the app its user data, LoginEndpoints).
     * This SDK seals only the values, so a form that names "deviceid" in plain is this SDK's; the
     * rest goes to the app's endpoint.
     */
    private static void shared(StandInServer server, String path, StandInServer.Endpoint own) {
        StandInServer.Endpoint other = server.endpoint(path);
        server.route(path, r -> other == null || r.form().containsKey("deviceid") ? own.handle(r) : other.handle(r));
    }

    /** Stores the plan JSON ({"onoff","pid","interval","ot","plan":[...]}) of an app's slot. */
    public static void putPlan(StandInServer server, String appTypeId, String slot, String planJson) throws Exception {
        plans(server, appTypeId).put(slotKey(appTypeId, slot), new JSONObject(planJson));
    }

    /** The polling interval, in seconds, the polling reply gives from now on. */
    public static void setPollingInterval(StandInServer server, int seconds) {
        server.store.put("mediation.interval", seconds);
    }

    /** Makes the next polls fail with HTTP 503. */
    public static void failPolls(StandInServer server, int count) {
        counter(server, "mediation.failPolls").set(count);
    }

    /** How many reports of a kind (launch, finish, show, click, download.FOLLOWPATH) came for a slot. */
    public static int reports(StandInServer server, String kind, String slot) {
        return counter(server, "mediation.report." + kind + "." + slot).get();
    }

    /** The fields of the last report of a kind for a slot, opened. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastReport(StandInServer server, String kind, String slot) {
        return (Map<String, String>) server.store.get("mediation.last." + kind + "." + slot);
    }

    /** The form fields a client sent, opened. */
    public static Map<String, String> params(StandInServer.Request request) {
        return ParamEncryptor.openParams(request.form());
    }

    private static StandInServer.Reply sealed(JSONObject json) throws Exception {
        return StandInServer.Reply.text(ParamEncryptor.seal(json.toString()));
    }

    private static StandInServer.Reply ext(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        int n = counter(server, "mediation.ext." + p.get("deviceid")).incrementAndGet();
        return sealed(new JSONObject().put("code", "1")
                .put("data", new JSONObject().put("ext", "ext-" + n + "-" + p.get("srcqid"))));
    }

    private static StandInServer.Reply polling(StandInServer server, StandInServer.Request r) throws Exception {
        if (counter(server, "mediation.failPolls").getAndDecrement() > 0) {
            return new StandInServer.Reply(503, "text/plain", new byte[0]);
        }
        counter(server, "mediation.failPolls").set(0);
        Map<String, String> p = params(r);
        JSONObject positions = new JSONObject();
        for (Map.Entry<String, JSONObject> plan : plans(server, p.get("apptypeid")).entrySet()) {
            positions.put(plan.getKey(), plan.getValue());
        }
        Object interval = server.store.getOrDefault("mediation.interval", 1800);
        return sealed(new JSONObject().put("adv_polling_interval", interval)
                .put("did", "did-" + md5(p.get("deviceid")).substring(0, 8))
                .put("advs", new JSONObject().put("adv_position", positions)));
    }

    private static StandInServer.Reply station(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        String[] place = nearest(p);
        remember(server, p.get("deviceid"), place);
        return sealed(new JSONObject().put("code", "200").put("data", new JSONObject()
                .put("pgc", place[2]).put("ppc", place[4]).put("pcc", place[6]).put("pdc", place[8])
                .put("pg", place[3]).put("pp", place[5]).put("pc", place[7]).put("pd", place[9])
                .put("cid", p.get("cid"))));
    }

    private static StandInServer.Reply area(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        String[] place = nearest(p);
        remember(server, p.get("deviceid"), place);
        return sealed(new JSONObject().put("code", "1").put("data", new JSONObject()
                .put("country", place[2]).put("province", place[4]).put("city", place[6]).put("position", place[8])
                .put("countryName", place[3]).put("provinceName", place[5]).put("cityName", place[7])
                .put("positionName", place[9])));
    }

    /**
     * The place a device was looked up at most often (the latest of equals); "0" while there is
     * none.
     */
    private static StandInServer.Reply history(StandInServer server, StandInServer.Request r) throws Exception {
        List<String[]> seen = new ArrayList<>(seen(server, params(r).get("deviceid")));
        if (seen.isEmpty()) {
            return sealed(new JSONObject().put("code", "0"));
        }
        Map<String[], Integer> counts = new HashMap<>();
        String[] most = null;
        for (String[] place : seen) {
            int n = counts.merge(place, 1, Integer::sum);
            if (most == null || n >= counts.get(most)) {
                most = place;
            }
        }
        return sealed(new JSONObject().put("code", "1").put("data", new JSONObject()
                .put("hispidc", most[4]).put("hispid", most[5]).put("hiscidc", most[6]).put("hiscid", most[7])));
    }

    /** The install's attribution: a qid from the device and app, the platform from its channel. */
    private static StandInServer.Reply source(StandInServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        return sealed(new JSONObject().put("code", "0").put("data", new JSONObject()
                .put("srcqid", "q" + md5(p.get("deviceid") + p.get("apptypeid")).substring(0, 10))
                .put("srcplat", p.getOrDefault("appqid", "null"))));
    }

    private static StandInServer.Reply report(StandInServer server, String kind, StandInServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        if ("download".equals(kind)) {
            kind = "download." + p.get("followpath");
        }
        String slot = p.containsKey("pagetype") ? p.get("pagetype") : p.get("tagid");
        int n = counter(server, "mediation.report." + kind + "." + slot).incrementAndGet();
        server.store.put("mediation.last." + kind + "." + slot, p);
        return sealed(new JSONObject().put("code", "1").put("count", n));
    }

    /** A PNG of the asked size (w, h) in one colour (c, RRGGBB). */
    private static StandInServer.Reply image(StandInServer.Request r) throws Exception {
        int w = Integer.parseInt(r.query.getOrDefault("w", "16"));
        int h = Integer.parseInt(r.query.getOrDefault("h", "9"));
        int rgb = Integer.parseInt(r.query.getOrDefault("c", "3366cc"), 16);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }

    private static String[] nearest(Map<String, String> p) {
        double lat = Double.parseDouble(p.getOrDefault("lat", "0"));
        double lng = Double.parseDouble(p.getOrDefault("lng", "0"));
        String[] best = PLACES[0];
        double bestD = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double d = Math.pow(lat - Double.parseDouble(place[0]), 2) + Math.pow(lng - Double.parseDouble(place[1]), 2);
            if (d < bestD) {
                bestD = d;
                best = place;
            }
        }
        return best;
    }

    private static void remember(StandInServer server, String device, String[] place) {
        seen(server, device).add(place);
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> seen(StandInServer server, String device) {
        return (List<String[]>) server.store.computeIfAbsent("mediation.seen." + device,
                k -> Collections.synchronizedList(new ArrayList<String[]>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> plans(StandInServer server, String appTypeId) {
        return (Map<String, JSONObject>) server.store.computeIfAbsent("mediation.plans." + appTypeId,
                k -> new ConcurrentHashMap<String, JSONObject>());
    }

    private static AtomicInteger counter(StandInServer server, String key) {
        return (AtomicInteger) server.store.computeIfAbsent(key, k -> new AtomicInteger());
    }

    /** The SDK's slot key: the first 16 hex digits of md5(app type id + slot name). */
    public static String slotKey(String appTypeId, String slot) {
        return md5(appTypeId + slot).substring(0, 16);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

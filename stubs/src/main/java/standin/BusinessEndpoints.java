package standin;

import com.house.HouseCrypto;
import com.vinda.VindaCrypto;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app base's endpoints (com.pelraria.business): update check and APK download, area code,
 * user sphere, index (source qid), position and task finish. Requests come encrypted as the app
 * sends them (HouseCrypto: one field "params"; VindaCrypto: every key and value) or plain, and the
 * answer is encrypted the same way. What the server keeps, in server.store:
 * "biz.places.DEVICEID" (the places the device's lat/lng were looked up in, oldest first),
 * "biz.srcqid.DEVICEID" (the first channel the device came with), "biz.tasks.TOKEN" (tasks
 * finished) and "biz.release" (the published release: see {@link #publishRelease}).
 */
public final class BusinessEndpoints {

    static final String UPDATE = "/androidupdate/android";
    static final String APK = "/apk/release.apk";
    static final String AREA_CODE = "/app-fix/adv/areaCode.data";
    static final String SPHERE = "/zt_userinfo/query/getUserSphereOfActivity";
    static final String INDEX = "/index/index";
    static final String POSITION = "/pubTool/getPos02";
    static final String TASK_FINISH = "/task/task_finish";

    /**
     * Province, its code, city, its code, district, its code, then lat and lng of the centre.
     * A lat/lng is placed at the nearest centre within one degree.
     */
    private static final String[][] PLACES = {
            {"北京市", "110000", "北京市", "110100", "东城区", "110101", "39.93", "116.42"},
            {"上海市", "310000", "上海市", "310100", "黄浦区", "310101", "31.23", "121.49"},
            {"广东省", "440000", "广州市", "440100", "天河区", "440106", "23.13", "113.32"},
            {"内蒙古自治区", "150000", "呼和浩特市", "150100", "新城区", "150102", "40.84", "111.75"},
            {"黑龙江省", "230000", "哈尔滨市", "230100", "南岗区", "230103", "45.76", "126.65"}};

    private BusinessEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(UPDATE, request -> answer(request, (params) -> update(server, params)));
        server.route(APK, request -> apk(server));
        server.route(AREA_CODE, request -> answer(request, (params) -> areaCode(server, params)));
        server.route(SPHERE, request -> answer(request, (params) -> sphere(server, params)));
        server.route(INDEX, request -> answer(request, (params) -> index(server, params)));
        server.route(POSITION, request -> answer(request, (params) -> position(server, params)));
        server.route(TASK_FINISH, request -> answer(request, (params) -> taskFinish(server, params)));
    }

    /**
     * Publishes a release: the update check offers it to apps of another version, with its APK
     * (served at /apk/release.apk) and the APK's md5. updateType: "1" normal, "2" forced, "3" silent.
     */
    public static void publishRelease(StandInServer server, String versionName, String updateType,
                                      String description, byte[] apk) {
        Map<String, Object> release = new HashMap<>();
        release.put("versionName", versionName);
        release.put("update_type", updateType);
        release.put("description", description);
        release.put("apk", apk);
        server.store.put("biz.release", release);
    }

    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /** Undoes the request's encryption, and does the same encryption to the answer. */
    static StandInServer.Reply answer(StandInServer.Request request, Handler handler) throws Exception {
        Map<String, String> sent = request.params();
        if (sent.size() == 1 && sent.containsKey("params")) {
            JSONObject reply = handler.handle(HouseCrypto.decryptMap(sent.get("params")));
            return StandInServer.Reply.text(HouseCrypto.encryptString(reply.toString()));
        }
        Map<String, String> params;
        try {
            params = VindaCrypto.decryptMap(sent);
        } catch (IllegalArgumentException plain) {
            return StandInServer.Reply.json(handler.handle(sent));
        }
        return StandInServer.Reply.text(VindaCrypto.encryptString(handler.handle(params).toString()));
    }

    @SuppressWarnings("unchecked")
    private static JSONObject update(StandInServer server, Map<String, String> params) throws Exception {
        Map<String, Object> release = (Map<String, Object>) server.store.get("biz.release");
        JSONObject data = new JSONObject();
        if (release != null && !release.get("versionName").equals(params.get("appver"))) {
            data.put("versionName", release.get("versionName"))
                    .put("update_type", release.get("update_type"))
                    .put("description", release.get("description"))
                    .put("title", "v" + release.get("versionName"))
                    .put("downloadUrl", server.url() + APK)
                    .put("md5", md5((byte[]) release.get("apk")));
        }
        return new JSONObject().put("code", 0).put("data", data);
    }

    @SuppressWarnings("unchecked")
    private static StandInServer.Reply apk(StandInServer server) {
        Map<String, Object> release = (Map<String, Object>) server.store.get("biz.release");
        if (release == null) {
            return new StandInServer.Reply(404, "text/plain", "no release".getBytes());
        }
        return new StandInServer.Reply(200, "application/vnd.android.package-archive", (byte[]) release.get("apk"));
    }

    @SuppressWarnings("unchecked")
    private static JSONObject areaCode(StandInServer server, Map<String, String> params) throws Exception {
        String[] place = nearest(params.get("lat"), params.get("lng"));
        if (place == null) {
            return new JSONObject().put("code", "0").put("msg", "no place for the lat/lng sent");
        }
        ((List<String[]>) server.store.computeIfAbsent("biz.places." + params.get("deviceid"),
                key -> new ArrayList<String[]>())).add(place);
        return new JSONObject().put("code", "1").put("data", new JSONObject()
                .put("province", place[0]).put("city", place[2]).put("position", place[5]));
    }

    /** The place the device was most often seen in (the latest of equals). */
    private static JSONObject sphere(StandInServer server, Map<String, String> params) throws Exception {
        String[] most = null;
        int mostCount = 0;
        List<String[]> places = places(server, params);
        for (String[] place : places) {
            int count = 0;
            for (String[] other : places) {
                if (other == place) count++;
            }
            if (count >= mostCount) {
                most = place;
                mostCount = count;
            }
        }
        if (most == null) {
            return new JSONObject().put("code", "1").put("msg", "no history for the device");
        }
        return new JSONObject().put("code", "0").put("data", new JSONObject()
                .put("hispidc", most[0]).put("hispid", most[1]).put("hiscidc", most[2]).put("hiscid", most[3]));
    }

    /**
     * The channel the device first came with (the first share-install qid it sent), and its
     * platform; nothing yet while it has sent none.
     */
    private static JSONObject index(StandInServer server, Map<String, String> params) throws Exception {
        String channel = params.get("cleanqid");
        if (channel == null || channel.isEmpty()) {
            return new JSONObject().put("code", "0").put("data", new JSONObject());
        }
        Object first = server.store.putIfAbsent("biz.srcqid." + params.get("deviceid"), channel);
        return new JSONObject().put("code", "0").put("data", new JSONObject()
                .put("srcqid", first == null ? channel : first).put("srcplat", params.get("os")));
    }

    /** Where the device was last looked up, kept for an hour. */
    private static JSONObject position(StandInServer server, Map<String, String> params) throws Exception {
        List<String[]> places = places(server, params);
        if (places.isEmpty()) {
            return new JSONObject().put("status", 0);
        }
        String[] last = places.get(places.size() - 1);
        return new JSONObject().put("status", 1).put("cache", 3600000L).put("position", new JSONObject()
                .put("province", last[0]).put("city", last[2]).put("country", last[4]));
    }

    private static JSONObject taskFinish(StandInServer server, Map<String, String> params) throws Exception {
        String token = params.get("lt");
        if (token == null || token.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "not logged in");
        }
        Object finished = server.store.merge("biz.tasks." + token, 1, (a, b) -> (Integer) a + (Integer) b);
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("finished", finished));
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> places(StandInServer server, Map<String, String> params) {
        Object places = server.store.get("biz.places." + params.get("deviceid"));
        return places == null ? new ArrayList<>() : (List<String[]>) places;
    }

    private static String[] nearest(String lat, String lng) {
        String[] best = null;
        double bestDistance = 1;
        try {
            for (String[] place : PLACES) {
                double distance = Math.hypot(Double.parseDouble(lat) - Double.parseDouble(place[6]),
                        Double.parseDouble(lng) - Double.parseDouble(place[7]));
                if (distance <= bestDistance) {
                    best = place;
                    bestDistance = distance;
                }
            }
        } catch (RuntimeException noNumber) {
            return null;
        }
        return best;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

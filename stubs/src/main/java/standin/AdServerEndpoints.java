package standin;

import com.coke.ParamEncryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The own ad SDK's servers: the DSP ad list, the union ads (feed and reward video), the hbase
 * link, the union event reports, and the URLs the ads carry (tracking, unexposed, form tracking,
 * landing page, video, app download). Ads are made from the request: as many as asked, for the
 * asked slot (tag id) and size, of the kind stored for the slot ({@link #setSlotKind}: image,
 * video or download); their images, video and app are URLs on this server. Form values come sealed
 * with {@link ParamEncryptor} and ad replies go back sealed. Every hit is counted per kind and ad
 * ({@link #hits}).
 */
public final class AdServerEndpoints {
    public static final String DSP = "/sdknative/appmaterial";
    public static final String UNION = "/union/api";
    public static final String HBASE = "/infonative/hbaselink";
    public static final String TRACK = "/xm/track";
    public static final String REPORT = "/xm/report";
    public static final String UNEXPOSED = "/xm/unexposed";
    public static final String FORM = "/xm/form";
    public static final String LANDING = "/xm/landing";
    public static final String VIDEO = "/xm/video.mp4";
    public static final String APK = "/xm/app.apk";
    /** Ad images are served by the mediation endpoints. */
    private static final String IMAGE = "/adv/image.png";

    private AdServerEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(DSP, r -> dsp(server, r));
        server.route(UNION, r -> union(server, r));
        server.route(HBASE, r -> hbase(server, r));
        server.route(TRACK, r -> hit(server, r.query.get("ev"), r.query.get("ad"), r.query));
        server.route(REPORT, r -> hit(server, "report" + opened(r).get("reqtype"), opened(r).get("adv_id"), opened(r)));
        server.route(UNEXPOSED, r -> hit(server, "unexposed" + r.query.get("cause"), r.query.get("ad"), r.query));
        server.route(LANDING, r -> page(server, r));
        server.route(VIDEO, r -> video(server, r));
        server.route(APK, r -> apk(server, r));
        server.route(FORM, r -> form(server, r));
    }

    /** What the slot's ads are from now on: "image" (the default), "video" or "download". */
    public static void setSlotKind(StandInServer server, String tagId, String kind) {
        server.store.put("xm.kind." + tagId, kind);
    }

    /** The template number (tail dialog style) the slot's ads get from now on. */
    public static void setSlotTemplate(StandInServer server, String tagId, int template) {
        server.store.put("xm.template." + tagId, template);
    }

    /** How often a URL of a kind (an event code, "report" + reqtype, "unexposed" + cause, "form", ...) came for an ad. */
    public static int hits(StandInServer server, String kind, String ad) {
        return counter(server, "xm.hit." + kind + "." + ad).get();
    }

    /** The fields of the last hit of a kind for an ad (query, or opened form). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastHit(StandInServer server, String kind, String ad) {
        return (Map<String, String>) server.store.get("xm.last." + kind + "." + ad);
    }

    /** The opened form of the last ad request for a slot (DSP or union). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastRequest(StandInServer server, String tagId) {
        return (Map<String, String>) server.store.get("xm.request." + tagId);
    }

    private static Map<String, String> opened(StandInServer.Request r) {
        return ParamEncryptor.openParams(r.form());
    }

    private static AtomicInteger counter(StandInServer server, String key) {
        return (AtomicInteger) server.store.computeIfAbsent(key, k -> new AtomicInteger());
    }

    private static StandInServer.Reply sealed(JSONObject json) {
        return StandInServer.Reply.text(ParamEncryptor.seal(json.toString()));
    }

    private static StandInServer.Reply hit(StandInServer server, String kind, String ad, Map<String, String> fields) {
        int n = counter(server, "xm.hit." + kind + "." + ad).incrementAndGet();
        server.store.put("xm.last." + kind + "." + ad, fields);
        return StandInServer.Reply.text(String.valueOf(n));
    }

    /** A DSP reply: {"code","msg","passback","data":[ad...]}; no ads for a slot of "none". */
    private static StandInServer.Reply dsp(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = opened(r);
        String tagId = p.get("tagid");
        server.store.put("xm.request." + tagId, p);
        String kind = (String) server.store.getOrDefault("xm.kind." + tagId, "image");
        JSONArray data = new JSONArray();
        int count = "none".equals(kind) ? 0 : Math.max(1, parseInt(p.get("adcount"), 1));
        for (int i = 0; i < count; i++) {
            data.put(dspAd(server, tagId, kind, size(p), i));
        }
        JSONObject reply = new JSONObject().put("passback", "pb-" + counter(server, "xm.passback").incrementAndGet());
        if (count == 0) {
            return sealed(reply.put("code", 204).put("msg", "no ad for " + tagId));
        }
        return sealed(reply.put("code", 0).put("msg", "ok").put("data", data));
    }

    private static JSONObject dspAd(StandInServer server, String tagId, String kind, int[] size, int i) throws Exception {
        String id = tagId + "-" + counter(server, "xm.ad").incrementAndGet();
        String base = server.url();
        JSONObject ad = common(server, id, tagId, kind, size, i)
                .put("title", "广告 " + tagId + " " + (i + 1))
                .put("source", "xm-dsp")
                .put("formtrackingurl", base + FORM)
                .put("webcallbackparams", "cb-" + id)
                .put("unexposedtracking", new JSONArray().put(base + UNEXPOSED + "?ad=" + id
                        + "&cause=__UNEXPOSED_CAUSE__&ts=__TS__&w=__WIDTH__&silent=__DOWNSILE__"))
                .put("landingrep", new JSONArray().put(track(base, "landing", id) + "&d=__DURATION__"))
                .put("tracking", new JSONObject()
                        .put("21", new JSONArray().put(track(base, "21", id)))
                        .put("2", new JSONArray().put(track(base, "2", id) + "&ts=__TS__&w=__WIDTH__"))
                        .put("3", new JSONArray().put(track(base, "3", id) + "&x=__DOWN_X__&y=__DOWN_Y__")));
        if ("video".equals(kind) && size[0] > size[1]) {
            ad.put("video_direction", "0");
        }
        return ad;
    }

    /** A union reply: {"callback_params","data":[ad...]}. */
    private static StandInServer.Reply union(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = opened(r);
        JSONObject json = new JSONObject(p.get("paramjson"));
        String tagId = json.optString("tagid");
        server.store.put("xm.request." + tagId, p);
        String kind = (String) server.store.getOrDefault("xm.kind." + tagId, "image");
        int count = Math.max(1, parseInt(p.containsKey("adcount") ? p.get("adcount") : json.optString("adcount"), 1));
        String base = server.url();
        JSONArray data = new JSONArray();
        for (int i = 0; i < count; i++) {
            String id = tagId + "-" + counter(server, "xm.ad").incrementAndGet();
            JSONObject ad = common(server, id, tagId, kind, size(json), i)
                    .put("topic", "联盟广告 " + tagId + " " + (i + 1))
                    .put("isclientreport", "1")
                    .put("reporturl", base + REPORT)
                    .put("showrep", new JSONArray().put(track(base, "show", id) + "&t=time_stamp"))
                    .put("clickrep", new JSONArray().put(track(base, "click", id) + "&x=__DOWN_X__&y=__DOWN_Y__"))
                    .put("adtracking", new JSONObject()
                            .put("7", new JSONArray().put(track(base, "7", id) + "&len=__VIDEO_TIME__"))
                            .put("12", new JSONArray().put(track(base, "12", id) + "&end=__END_TIME__"))
                            .put("10", new JSONArray().put(track(base, "10", id) + "&at=${PROGRESS}"))
                            .put("click", new JSONArray().put(track(base, "clickev", id) + "&x=${DOWNX}&id=__CLICK_ID__")))
                    .put("video_progress_tracking", new JSONArray()
                            .put(new JSONObject().put("millisec", 1000)
                                    .put("url", new JSONArray().put(track(base, "progress", id) + "&at={PROGRESS}"))));
            data.put(ad);
        }
        return sealed(new JSONObject().put("callback_params", "cp-" + counter(server, "xm.callback").incrementAndGet())
                .put("data", data));
    }

    /** The fields both kinds of ad share. */
    private static JSONObject common(StandInServer server, String id, String tagId, String kind, int[] size, int i)
            throws Exception {
        String base = server.url();
        JSONObject ad = new JSONObject()
                .put("requestid", id)
                .put("adv_id", id)
                .put("desc", kind + " ad " + (i + 1) + " of slot " + tagId)
                .put("url", base + LANDING + "?ad=" + id)
                .put("iconurl", base + IMAGE + "?w=64&h=64")
                .put("lbimg", new JSONArray().put(new JSONObject().put("url",
                        base + IMAGE + "?w=" + size[0] + "&h=" + size[1]).put("width", size[0]).put("height", size[1])));
        Object template = server.store.get("xm.template." + tagId);
        if (template != null) {
            ad.put("template", String.valueOf(template));
        }
        if ("video".equals(kind)) {
            ad.put("video_link", base + VIDEO + "?ad=" + id);
        } else if ("download".equals(kind)) {
            ad.put("isdownload", "1").put("appname", "App " + id).put("packagename", "com.example.ad" + id.replaceAll("\\W", ""))
                    .put("downloadurl", base + APK + "?ad=" + id);
        }
        return ad;
    }

    private static String track(String base, String event, String id) {
        return base + TRACK + "?ev=" + event + "&ad=" + id;
    }

    /** The slot size asked for, or 690x388 when none is given. */
    private static int[] size(Map<String, String> p) {
        int w = parseInt(p.get("slotwidth"), 0);
        int h = parseInt(p.get("slotheight"), 0);
        return w > 0 && h > 0 ? new int[] {w, h} : new int[] {690, 388};
    }

    private static int[] size(JSONObject json) {
        int w = json.optInt("slotwidth");
        int h = json.optInt("slotheight");
        return w > 0 && h > 0 ? new int[] {w, h} : new int[] {690, 388};
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * A device's portrait for the day: the same device gets the same text, another day another.
     */
    private static StandInServer.Reply hbase(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> p = opened(r);
        String device = p.get("uniqueid");
        int n = counter(server, "xm.hit.hbase." + device).incrementAndGet();
        server.store.put("xm.last.hbase." + device, p);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return StandInServer.Reply.text(ParamEncryptor.seal(new JSONObject().put("uniqueid", device)
                .put("day", day).put("tags", "t" + Math.abs((device + day).hashCode() % 97)).put("n", n).toString()));
    }

    /** The landing page, with a form that reports through the SDK's tracking scheme. */
    private static StandInServer.Reply page(StandInServer server, StandInServer.Request r) {
        counter(server, "xm.hit.page." + r.query.get("ad")).incrementAndGet();
        String html = "<html><body><h1>" + r.query.get("ad") + "</h1><a href=\"fenvenex://mediation/tracking/"
                + "%7B%22phone%22%3A%22%22%7D\">submit</a></body></html>";
        return new StandInServer.Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The form tracking report: rOSwHu holds the Base64 of the JSON, whose req_id names the ad. */
    private static StandInServer.Reply form(StandInServer server, StandInServer.Request r) throws Exception {
        JSONObject json = new JSONObject(new String(Base64.getMimeDecoder().decode(r.query.get("rOSwHu")), StandardCharsets.UTF_8));
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.optString(key));
        }
        return hit(server, "form", json.optString("req_id"), fields);
    }

    /**
     * A small MP4 (ftyp and mdat boxes) whose media bytes follow the ad id, counted per ad.
     */
    private static StandInServer.Reply video(StandInServer server, StandInServer.Request r) throws Exception {
        String id = String.valueOf(r.query.get("ad"));
        counter(server, "xm.hit.video." + id).incrementAndGet();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        byte[] media = new byte[2048];
        byte[] seed = id.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < media.length; i++) {
            media[i] = (byte) (seed[i % seed.length] ^ i);
        }
        box(out, "mdat", media);
        return new StandInServer.Reply(200, "video/mp4", out.toByteArray());
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
        int size = 8 + body.length;
        out.write(new byte[] {(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size});
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    /** An APK-shaped zip naming the ad's app, counted per ad. */
    private static StandInServer.Reply apk(StandInServer server, StandInServer.Request r) throws Exception {
        String id = String.valueOf(r.query.get("ad"));
        counter(server, "xm.hit.apk." + id).incrementAndGet();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.example.ad" + id.replaceAll("\\W", "") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StandInServer.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}

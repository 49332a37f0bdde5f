package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The GDT and CSJ ad services' servers, which their stand-ins ({@code com.qq.e},
 * {@code com.bytedance.sdk.openadsdk}) ask through {@link SourceClient}. A load gets the ads made
 * from its request: as many as asked (count), for its slot, platform and kind of load (feed, draw,
 * express, banner, interaction, interstitial, fullscreen, reward), with images of the asked size
 * (w, h; else 1280x720) from the mediation endpoints' image URL and video from the ad server's video URL. What
 * each ad shows comes from the materials stored for the slot ({@link #setMaterials}), else from
 * the kind of load. A played reward video's reward is checked here ({@link #denyRewards}). Loads
 * and reward checks are counted per slot.
 */
public final class SourceEndpoints {
    public static final String ADS = "/sources/ads";
    public static final String REWARD = "/sources/reward";

    /** The platforms' material numbers: CSJ image mode, GDT pattern type. */
    private static final String[] MATERIALS = {"small", "large", "three", "two", "video", "vertical", "blank"};
    private static final int[] CSJ_MODES = {2, 3, 4, 4, 5, 15, -1};
    private static final int[] GDT_PATTERNS = {4, 1, 3, 3, 2, 2, 3};
    private static final int[] IMAGES = {1, 1, 3, 2, 1, 1, 0};

    private SourceEndpoints() {
    }

    static void register(StandInServer server) {
        server.route(ADS, r -> ads(server, r));
        server.route(REWARD, r -> reward(server, r));
    }

    /**
     * What the slot's ads show from now on, one material per ad in turn: small, large, three, two
     * (images), video, vertical (video), blank (nothing to show); "+app" makes it an app download.
     * No material at all: the slot has no ads.
     */
    public static void setMaterials(StandInServer server, String slot, String... materials) {
        server.store.put("sources.materials." + slot, materials);
    }

    /** How long the slot's ads stay valid from now on (30 minutes unless set). */
    public static void setValidity(StandInServer server, String slot, int seconds) {
        server.store.put("sources.validity." + slot, seconds);
    }

    /** Whether played reward videos of the slot are refused their reward from now on. */
    public static void denyRewards(StandInServer server, String slot, boolean deny) {
        server.store.put("sources.deny." + slot, deny);
    }

    /** How many loads (kind "ads") or reward checks (kind "reward") came for a slot. */
    public static int count(StandInServer server, String kind, String slot) {
        return counter(server, "sources." + kind + "." + slot).get();
    }

    private static StandInServer.Reply ads(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> q = r.params();
        String slot = q.getOrDefault("slot", "");
        String kind = q.getOrDefault("kind", "feed");
        boolean csj = "csj".equals(q.get("platform"));
        if (slot.isEmpty()) {
            return StandInServer.Reply.json(new JSONObject().put("code", 40006).put("msg", "slot id is empty"));
        }
        int seq = counter(server, "sources.ads." + slot).incrementAndGet();
        String[] materials = (String[]) server.store.get("sources.materials." + slot);
        if (materials == null) {
            boolean video = kind.equals("draw") || kind.equals("reward") || kind.equals("fullscreen");
            materials = new String[] {video ? (kind.equals("draw") ? "vertical" : "video") : "large"};
        }
        if (materials.length == 0) {
            return StandInServer.Reply.json(new JSONObject().put("code", 20001).put("msg", "no ad for slot " + slot));
        }
        int count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "1")));
        int w = Integer.parseInt(q.getOrDefault("w", "0"));
        int h = Integer.parseInt(q.getOrDefault("h", "0"));
        if (w <= 0 || h <= 0) {
            w = 1280;
            h = 720;
        }
        Object validity = server.store.get("sources.validity." + slot);
        String base = server.url();
        JSONArray ads = new JSONArray();
        for (int i = 0; i < count; i++) {
            String material = materials[i % materials.length];
            boolean app = material.endsWith("+app");
            int m = java.util.Arrays.asList(MATERIALS).indexOf(material.replace("+app", ""));
            String id = slot + "-" + seq + "-" + i;
            int color = id.hashCode() & 0xffffff;
            JSONArray images = new JSONArray();
            for (int k = 0; k < IMAGES[m]; k++) {
                images.put(new JSONObject().put("w", w).put("h", h).put("url", base + MediationEndpoints.IMAGE
                        + "?w=" + Math.min(w, 320) + "&h=" + Math.min(h, 320) + "&c=" + Integer.toHexString(color + k)));
            }
            JSONObject ad = new JSONObject()
                    .put("id", id)
                    .put("title", "Ad " + (i + 1))
                    .put("desc", "The " + kind + " ad " + (i + 1) + " of slot " + slot)
                    .put("mode", csj ? CSJ_MODES[m] : GDT_PATTERNS[m])
                    .put("images", images)
                    .put("icon", base + MediationEndpoints.IMAGE + "?w=64&h=64&c=" + Integer.toHexString(color))
                    .put("interaction", app ? 4 : 3)
                    .put("validity", validity == null ? 1800 : (Integer) validity);
            if (material.startsWith("video") || material.startsWith("vertical")) {
                ad.put("video", base + AdServerEndpoints.VIDEO + "?ad=" + id);
            }
            if (app) {
                ad.put("app", "App " + id).put("package", "com.example.ad" + id.replaceAll("\\W", ""))
                        .put("download", base + AdServerEndpoints.APK + "?ad=" + id);
            }
            ads.put(ad);
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("ads", ads));
    }

    private static StandInServer.Reply reward(StandInServer server, StandInServer.Request r) throws Exception {
        Map<String, String> q = r.params();
        String slot = q.getOrDefault("slot", "");
        counter(server, "sources.reward." + slot).incrementAndGet();
        boolean verify = !Boolean.TRUE.equals(server.store.get("sources.deny." + slot));
        return StandInServer.Reply.json(new JSONObject().put("verify", verify)
                .put("amount", verify ? Integer.parseInt(q.getOrDefault("amount", "0")) : 0)
                .put("name", q.getOrDefault("name", "")));
    }

    private static AtomicInteger counter(StandInServer server, String key) {
        return (AtomicInteger) server.store.computeIfAbsent(key, k -> new AtomicInteger());
    }
}

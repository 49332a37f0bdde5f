package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the GDT and CSJ stand-ins share: they ask their server ({@link SourceEndpoints}, on the
 * stand-in server the setting {@link StandInServer#SETTING} names) on a worker thread and answer on
 * the main thread, as the SDKs do; they fetch video and app files with progress; and they watch a
 * view for its first time on screen. Without the setting there is no server to ask, and every
 * request fails as a network error.
 */
public final class SourceClient {
    /** A network failure, as the SDKs report it. */
    public static final int NETWORK_ERROR = -8;

    public interface Reply {
        void onReply(JSONObject reply);
    }

    public interface Failure {
        void onFailure(int code, String message);
    }

    public interface Progress {
        void onProgress(long total, long done);
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ad-sdk-standin");
        t.setDaemon(true);
        return t;
    });

    private SourceClient() {
    }

    /** Asks the ad server for the ads of a load (see {@link SourceEndpoints}). */
    public static void load(String platform, String kind, String slot, String app, int count, int w, int h,
                            Reply reply, Failure failure) {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("platform", platform);
        params.put("kind", kind);
        params.put("slot", slot == null ? "" : slot);
        params.put("app", app == null ? "" : app);
        params.put("count", String.valueOf(count));
        params.put("w", String.valueOf(w));
        params.put("h", String.valueOf(h));
        ask(SourceEndpoints.ADS, params, reply, failure);
    }

    /** The ads of a reply. */
    public static java.util.List<JSONObject> ads(JSONObject reply) {
        java.util.List<JSONObject> ads = new java.util.ArrayList<>();
        org.json.JSONArray array = reply.optJSONArray("ads");
        for (int i = 0; array != null && i < array.length(); i++) {
            ads.add(array.optJSONObject(i));
        }
        return ads;
    }

    /** Asks a server path; a reply whose code isn't 0 is a failure with its code and message. */
    public static void ask(String path, Map<String, String> params, Reply reply, Failure failure) {
        final String base = System.getProperty(StandInServer.SETTING);
        WORKERS.execute(() -> {
            try {
                if (base == null) {
                    throw new IOException("no ad server");
                }
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                JSONObject json = new JSONObject(new String(read(base + path + query, null), StandardCharsets.UTF_8));
                int code = json.optInt("code");
                main(() -> {
                    if (code == 0) {
                        reply.onReply(json);
                    } else {
                        failure.onFailure(code, json.optString("msg"));
                    }
                });
            } catch (Exception e) {
                main(() -> failure.onFailure(NETWORK_ERROR, "network error: " + e.getMessage()));
            }
        });
    }

    /** Fetches a file: its progress as the bytes come, then done, or the failure. */
    public static void fetch(String url, Progress progress, Runnable done, Failure failure) {
        WORKERS.execute(() -> {
            try {
                if (url == null || url.isEmpty()) {
                    throw new IOException("no file");
                }
                read(url, progress);
                main(done);
            } catch (Exception e) {
                main(() -> failure.onFailure(NETWORK_ERROR, "download failed: " + e.getMessage()));
            }
        });
    }

    /** Runs the action once, on the main thread, when the view is first attached and shown. */
    public static void whenShown(View view, Runnable action) {
        if (view.isAttachedToWindow() && view.isShown()) {
            main(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                main(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void main(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static byte[] read(String url, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                if (progress != null) {
                    final long done = out.size();
                    main(() -> progress.onProgress(total, done));
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}

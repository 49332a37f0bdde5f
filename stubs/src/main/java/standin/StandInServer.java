package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * The stand-in for the program's servers, which can't be had here: one small HTTP server on a
 * free local port. Each layer's endpoints live in a class of their own that registers its paths
 * (see {@link #start()}); answers are computed from the request and what the server has stored.
 * The setting {@link #SETTING} (a system property holding the base URL) points the program's
 * server URLs at it.
 */
public final class StandInServer {

    /** System property with the stand-in's base URL, e.g. http://127.0.0.1:PORT. */
    public static final String SETTING = "isawit.server";

    /** One endpoint. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** What a client sent. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        /** The body as sent, gunzipped when it came with Content-Encoding: gzip. */
        public final byte[] body;

        Request(String method, String path, Map<String, String> query,
                Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The form fields of a urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(text());
        }

        /** Query and form fields together. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(form());
            return all;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** What the server answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Headers besides the content type (e.g. a redirect's Location). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json;charset=UTF-8",
                    String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** State the endpoints keep between requests. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on a free port with every layer's endpoints. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        CommonEndpoints.register(server);
        BusinessEndpoints.register(server);
        LoginEndpoints.register(server);
        MediationEndpoints.register(server);
        AdServerEndpoints.register(server);
        AppEndpoints.register(server);
        SourceEndpoints.register(server);
        RewardEndpoints.register(server);
        UserCentreEndpoints.register(server);
        GameEndpoints.register(server);
        IdentityEndpoints.register(server);
        server.http.start();
        return server;
    }

    /** Starts the server and points the program's server URLs at it. */
    public static StandInServer startAndPointAppAtIt() throws IOException {
        StandInServer server = start();
        System.setProperty(SETTING, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The endpoint on a path, or null. */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    /** The requests received on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) out.add(r);
            }
        }
        return out;
    }

    public void stop() {
        http.stop(0);
        if (url().equals(System.getProperty(SETTING))) {
            System.clearProperty(SETTING);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if ("gzip".equalsIgnoreCase(encoding)) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            Request request = new Request(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), body);
            received.add(request);
            Endpoint endpoint = routes.get(request.path);
            reply = endpoint == null
                    ? new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8))
                    : endpoint.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}

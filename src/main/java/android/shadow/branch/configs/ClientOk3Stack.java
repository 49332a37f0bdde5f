package android.shadow.branch.configs;

import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.VAdError;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The ad SDK's transport on the app's okhttp: each request (GET, POST, PUT, DELETE) with its
 * headers, the extra ones and its body, within its timeout.
 */
public class ClientOk3Stack implements HttpStack {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException, VAdError {
        int method = request.getMethod();
        if (method < 0 || method >= METHODS.length) {
            throw new VAdError("unknown method " + method);
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl())
                .method(METHODS[method], requestBody);
        Map<String, String> all = new HashMap<>(request.getHeaders());
        if (headers != null) {
            all.putAll(headers);
        }
        for (Map.Entry<String, String> header : all.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        long timeout = request.getTimeoutMs();
        OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(builder.build()).execute()) {
            Map<String, String> replyHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : response.headers().toMultimap().entrySet()) {
                replyHeaders.put(header.getKey(), header.getValue().get(0));
            }
            return new HttpResponse(response.code(), replyHeaders, response.body() == null ? new byte[0] : response.body().bytes());
        }
    }
}

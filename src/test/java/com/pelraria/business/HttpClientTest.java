package com.pelraria.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;

import org.json.JSONObject;
import com.xm.XmFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private StandInServer server;

    static final class Reply implements HttpCallback {
        volatile String success;
        volatile String failure;
        volatile int calls;

        @Override
        public void onSuccess(String result) {
            success = result;
            calls++;
        }

        @Override
        public void onFailure(String message) {
            failure = String.valueOf(message);
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BizFixture.start();
    }

    @Test
    public void postsSendOpaqueParamsWithTheCommonOnesAndTheRepliesAreDecrypted() throws Exception {
        AccountInfo account = new AccountInfo();
        account.token = "token-7";
        AccountManager.getInstance(AppContext.getContext()).setAccountInfo(account);
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppCommonParams.getAccountToken());

        Reply java = new Reply();
        HttpClient.postJava(UrlConfig.TASK_FINISH_URL, new HashMap<>(params), java);
        XmFixture.await(() -> java.calls > 0);
        Reply php = new Reply();
        HttpClient.postPhp(UrlConfig.TASK_FINISH_URL, params, php);
        XmFixture.await(() -> php.calls > 0);

        Map<String, String> javaWire = server.received("/task/task_finish").get(0).form();
        assertFalse(javaWire.containsKey("lt") || javaWire.containsKey("hispidc"));
        assertTrue(javaWire.size() > 5);
        assertEquals(Set.of("params"), server.received("/task/task_finish").get(1).form().keySet());
        JSONObject first = new JSONObject(AppSettings.decrypt(java.success, "encrypt_type_java"));
        JSONObject second = new JSONObject(AppSettings.decrypt(php.success, "encrypt_type_php"));
        assertEquals(1, first.getJSONObject("data").getInt("finished"));
        assertEquals(2, second.getJSONObject("data").getInt("finished"));
    }

    @Test
    public void commonParamsCarryTheRegionKeysAndBothSchemesRoundTrip() {
        Map<String, String> common = AppCommonParams.getCommonParams();
        for (String key : new String[]{"deviceid", "appver", "position", "hispidc", "hispid", "hiscidc", "hiscid"}) {
            assertTrue(key, common.containsKey(key));
        }
        assertEquals("null", common.get("hispidc"));
        String text = new JSONObject(common).toString();

        String php = AppSettings.encryptDefault(text);
        String java = AppSettings.encryptByType(text, "encrypt_type_java");
        assertFalse(php.contains("hispidc") || java.contains("hispidc"));
        assertEquals(text, AppSettings.decrypt(php, "encrypt_type_php"));
        assertEquals(text, AppSettings.decrypt(java));
        assertEquals("", AppSettings.decrypt(php, "encrypt_type_java"));
    }

    @Test
    public void aFailedRequestIsRetriedThenReportedOnce() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = socket.accept();
                        connections.incrementAndGet();
                        s.close();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            closer.start();
            Reply reply = new Reply();
            HttpClient.requestWithRetry("POST", "http://127.0.0.1:" + socket.getLocalPort() + "/task/task_finish",
                    null, "encrypt_type_java", 2, 0, reply);
            XmFixture.await(() -> reply.calls > 0);
            Thread.sleep(200);

            assertEquals(3, connections.get());
            assertEquals(1, reply.calls);
            assertNull(reply.success);
            assertNotNull(reply.failure);
        }
    }
}

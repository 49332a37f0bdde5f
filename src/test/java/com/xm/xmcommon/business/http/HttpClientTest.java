package com.xm.xmcommon.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.beinasong.CipherUtil;
import com.xm.XmFixture;
import com.xm.XmFixture.Answer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static Answer await(Answer answer) throws InterruptedException {
        XmFixture.await(answer::done);
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        return answer;
    }

    @Test
    public void getEncryptedPostAndGzipReachTheServerAndAnswerOnTheMainThread() throws Exception {
        server = StandInServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("pkgs", "a,b");
        Answer got = new Answer();
        HttpClient.request(new HttpRequest.Builder().url(server.url() + "/apppubliclogs/applist")
                .get().params(params).build(), got);
        assertEquals(200, new JSONObject(await(got).success).getInt("code"));
        assertEquals("a,b", server.received("/apppubliclogs/applist").get(0).query.get("pkgs"));

        params.put("lat", "39.95");
        params.put("lng", "116.5");
        Answer geo = new Answer();
        HttpClient.request(new HttpRequest.Builder().url(server.url() + "/geo-api/city-info/location/v2")
                .params(params).post().encryptParams().decryptResponse().build(), geo);
        assertEquals("朝阳区", new JSONObject(await(geo).success).getJSONObject("data").getString("pd"));
        String form = server.received("/geo-api/city-info/location/v2").get(0).text();
        assertTrue(form, form.startsWith(CipherUtil.PARAM + "=") && !form.contains("lat"));

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Batch", "7");
        Answer gzip = new Answer();
        HttpClient.postGzip(server.url() + "/apppubliclogs_act/activity2", "{\"logs\":[1,2,3]}", headers, gzip);
        assertEquals(3, new JSONObject(await(gzip).success).getInt("received"));
        StandInServer.Request sent = server.received("/apppubliclogs_act/activity2").get(0);
        assertEquals("gzip", sent.header("Content-Encoding"));
        assertEquals("7", sent.header("X-Batch"));

        Answer none = new Answer();
        HttpClient.postContent(server.url() + "/apppubliclogs/open", "", none);
        assertFalse(none.failure.isEmpty());

        Answer missing = new Answer();
        HttpClient.request(new HttpRequest.Builder().url(server.url() + "/no/such/endpoint").get().build(), missing);
        assertEquals("服务器异常", await(missing).failure);
    }
}

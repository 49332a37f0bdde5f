package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static com.fenvenex.shadow.mediation.MediationTestEnv.hits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.HostEnvironment;
import com.fenvenex.shadow.location.SourceHelper;
import com.fenvenex.shadow.mediation.config.MediationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TimeZone;

import standin.MediationEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void initStartsTheHostEnvironmentTheSourceLookupAndPolling() throws Exception {
        StandInServer server = MediationTestEnv.start();
        HostEnvironment env = DelegatingHostEnvironment.getInstance();
        assertNotNull(MediationManager.getInstance());

        String qid = await(() -> env.getNetworkConfig().getSrcQid().startsWith("q") ? env.getNetworkConfig().getSrcQid() : null);
        StandInServer.Request source = server.received(MediationEndpoints.SOURCE).get(0);
        Map<String, String> sent = MediationEndpoints.params(source);
        assertNotEquals("values go sealed", sent.get("deviceid"), source.form().get("deviceid"));
        assertEquals(env.getNetworkConfig().getAndroidId(), sent.get("deviceid"));
        assertEquals("Android", sent.get("os"));
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), sent.get("timezone"));
        assertEquals("store-7", env.getNetworkConfig().getSrcPlat());
        // a later start (the process's flag cleared) finds the mark stored per install
        ReflectionHelpers.setStaticField(SourceHelper.class, "vtaChecked", false);
        SourceHelper.getInstance().requestSource();
        MediationTestEnv.drain();
        assertEquals("asked once per install", 1, hits(MediationEndpoints.SOURCE));

        await(() -> hits(MediationEndpoints.POLLING) > 0);
        Map<String, String> poll = MediationEndpoints.params(server.received(MediationEndpoints.POLLING).get(0));
        assertTrue("the ext info came first: " + poll.get("ext"), poll.get("ext").startsWith("ext-1-"));
    }
}

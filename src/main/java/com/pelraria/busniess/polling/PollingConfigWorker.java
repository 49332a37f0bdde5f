/*
 * Polls a remote configuration endpoint as a singleton worker built on AbstractPollingWorker. The
 * base class asks it for the request observable, the bean class and a queue-time key. Each
 * response string comes back through parseResponse and is turned into a PollingConfigInfo by
 * PollingConfigParser, which also writes the individual switches to preferences. The returned
 * polling interval is then handed to processToRePoll for the next round.
 */
package com.pelraria.busniess.polling;

import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.network.ServiceFactory;
import com.pelraria.business.network.ApiService;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.polling.parser.PollingConfigParser;
import retrofit2.Response;

import java.util.Map;

import rx.Observable;

/**
 * 轮询配置接口
 */
public class PollingConfigWorker extends AbstractPollingWorker {
    private static PollingConfigWorker instance;

    private PollingConfigWorker() {
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps a thread
     * that waited on the lock from building another one.
     */
    public static PollingConfigWorker getInstance() {
        if (instance == null) {
            synchronized (PollingConfigWorker.class) {
                if (instance == null) {
                    instance = new PollingConfigWorker();
                }
            }
        }
        return instance;
    }

    @Override
    protected Observable<Response<String>> getStringObservable() {
        ApiService api = ServiceFactory.createDefault(ApiService.class);
        Map<String, String> params;
        String haslogin;
        String ttaccid;
        // The login flag is sent as the string "1" or "0", and ttaccid falls back to the literal
        // text "null" when logged out.
        if (AppCommonParams.isLoggedIn()) {
            haslogin = "1";
            ttaccid = AppCommonParams.getOsVersion();
        } else {
            haslogin = "0";
            ttaccid = "null";
        }
        params = AppCommonParams.getCommonParams();
        params.put("haslogin", haslogin);
        params.put("ttaccid", ttaccid);
        // Encryption runs after both extra entries are added, so they are part of the encrypted
        // map that is posted.
        params = AppSettings.encryptJavaMap(params);
        return api.postForResponse(UrlConfig.POLLING_CONFIG_URL, params);
    }

    @Override
    protected Class getBeanClass() {
        return PollingConfigInfo.class;
    }

    @Override
    protected void parseResponse(String response) {
        applyConfig(parseConfig(response));
    }

    /**
     * 解析数据
     */
    private PollingConfigInfo parseConfig(String response) {
        return new PollingConfigParser().parse(response);
    }

    /**
     * 应用轮询配置
     */
    private void applyConfig(PollingConfigInfo config) {
        // A null config skips processToRePoll entirely.
        if (config == null) return;

        processToRePoll(config.getPolling_interval());
    }

    @Override
    protected String takeQueueTimeKey() {
        return "queue_request_interval";
    }

}

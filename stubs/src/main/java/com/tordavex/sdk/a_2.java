package com.tordavex.sdk;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tordavex.sdk.core.PatchPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TinkerPatch SDK (patch delivery; can't be had), under the renamed names the
 * app calls: the builder of its settings. It keeps them (patch conditions, channel, ignored
 * channels, intervals, callbacks); the ignored channels decide PatchPolicy. There is no patch
 * server, so no patch is fetched.
 */
public class a_2 {

    /** The patch result callback (setPatchResultCallback). */
    public interface ResultCallback {
        void a(PatchResult result);
    }

    /** The rollback callback (setPatchRollBackCallback). */
    public interface RollbackCallback {
        void a();
    }

    private static a_2 instance;

    private final ApplicationLike applicationLike;
    private final Map<String, String> conditions = new HashMap<>();
    private boolean fetchPatchUpdate;
    private int fetchPatchIntervalHours;
    private int fetchConfigIntervalHours;
    private boolean restartOnScreenOff;
    private ResultCallback resultCallback;
    private RollbackCallback rollbackCallback;

    private a_2(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    /** init */
    public static synchronized a_2 a(ApplicationLike applicationLike) {
        if (instance == null) {
            instance = new a_2(applicationLike);
        }
        return instance;
    }

    /** reflectPatchLibrary */
    public a_2 b() {
        return this;
    }

    /** setPatchCondition */
    public a_2 a(String key, String value) {
        conditions.put(key, value);
        return this;
    }

    /** fetchPatchUpdate */
    public a_2 a(boolean immediately) {
        fetchPatchUpdate = immediately;
        return this;
    }

    /** setFetchPatchIntervalByHours */
    public a_2 b(int hours) {
        fetchPatchIntervalHours = hours;
        return this;
    }

    /** fetchDynamicConfig: no config server, so the callback hears it failed */
    public a_2 a(com.tordavex.sdk.server.c.a_2 callback, boolean immediately) {
        if (immediately && callback != null) {
            callback.a(new IllegalStateException("no patch server"));
        }
        return this;
    }

    /** setFetchDynamicConfigIntervalByHours */
    public a_2 a(int hours) {
        fetchConfigIntervalHours = hours;
        return this;
    }

    /** setAppChannel */
    public a_2 a(String channel) {
        PatchPolicy.setChannel(channel);
        return this;
    }

    /** addIgnoreAppChannel */
    public a_2 b(String channel) {
        PatchPolicy.ignoreChannel(channel);
        return this;
    }

    /** setPatchRestartOnSrceenOff */
    public a_2 b(boolean restart) {
        restartOnScreenOff = restart;
        return this;
    }

    /** setPatchResultCallback */
    public a_2 a(ResultCallback callback) {
        resultCallback = callback;
        return this;
    }

    /** setPatchRollBackCallback */
    public a_2 a(RollbackCallback callback) {
        rollbackCallback = callback;
        return this;
    }
}

package com.pelraria.common.task;

import android.content.Context;

import com.xm.xmcommon.business.shareIntall.ShareInstallManager;

/**
 * Work left over from an earlier run, done at the next start: the share-install data whose upload
 * did not go through is sent again.
 */
public class DeferredTaskManager {

    private static final DeferredTaskManager instance = new DeferredTaskManager();

    public static DeferredTaskManager getInstance() {
        return instance;
    }

    public boolean hasPending() {
        return !ShareInstallManager.isInstallDataEmpty();
    }

    public void execute(Context context) {
        ShareInstallManager.uploadPendingData();
    }
}

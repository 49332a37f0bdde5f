package com.xm.xmcommon.business.shareIntall;

/**
 * Uploads the share-install data (set with ShareInstallManager.setUploader).
 */
public interface ShareInstallUploader {

    void upload(String batchId, String qqid, UploadCallback callback);

    interface UploadCallback {
        /**
         * Only when the server took the data.
         */
        void onUploaded();
    }
}

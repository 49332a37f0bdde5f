package com.xm.xmcommon.config.shumei;

import com.xm.xmcommon.install.model.ShareInstallParams;

/**
 * The Shumei settings the app fills in and passes to AppConfig.Builder.withShareConfig.
 */
public class ShumeiConfig implements ShareInstallParams {

    private String appKey;
    private String channel;
    private String deviceId;
    private String installId;

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }
}

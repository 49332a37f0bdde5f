package com.xm.xmcommon.install.model;

/**
 * 快速安装参数: the Shumei settings that AppConfig carries (filled in as ShumeiConfig).
 */
public interface ShareInstallParams {

    /** The Shumei organization. */
    String getAppKey();

    /** The Shumei app id. */
    String getChannel();

    /** The Shumei public key. */
    String getDeviceId();

    /** The Shumei ainfo key. */
    String getInstallId();
}

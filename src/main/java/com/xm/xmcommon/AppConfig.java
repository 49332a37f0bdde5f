/*
 * Holds app-level settings for the common SDK: identifiers, debug and test flags, and network and
 * install-sharing sources. Values are collected on AppConfig.Builder and copied into the config by
 * build, since the constructor is private and the fields have no setters.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.install.ShareInstallInfoSource;
import com.xm.xmcommon.install.SettingsSource;
import com.xm.xmcommon.install.model.ShareInstallParams;

public class AppConfig {

    private String appTypeId;
    private String appKey;
    private String channelId;
    //调试模式
    private boolean debugMode;
    //测试环境
    private boolean testMode;

    private ShareInstallInfoSource loggerConfig;
    private SettingsSource netConfig;
    //快速安装参数
    private ShareInstallParams shareConfig;

    /**
     * Private, so instances come only from Builder.build.
     */
    private AppConfig() {
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getTestMode() {
        return testMode;
    }

    public ShareInstallInfoSource getLoggerConfig() {
        return loggerConfig;
    }

    public SettingsSource getNetConfig() {
        return netConfig;
    }

    public ShareInstallParams getShareConfig() {
        return shareConfig;
    }

    public static class Builder {
        /**
         * Created once per builder; every build call fills and returns this same object, so
         * building twice yields one instance holding the latest values.
         */
        private final AppConfig config;

        private boolean debugMode;
        private boolean testMode;

        private String appKey;
        private String channelId;
        private String appTypeId;

        private ShareInstallInfoSource loggerConfig;
        private SettingsSource netConfig;
        private ShareInstallParams shareConfig;

        public Builder() {
            this.config = new AppConfig();
        }

        public Builder withAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Defaults to false when never called, as does the test flag.
         */
        public Builder withDebugMode(boolean mode) {
            this.debugMode = mode;
            return this;
        }

        public Builder withTestMode(boolean mode) {
            this.testMode = mode;
            return this;
        }

        /**
         * Stored as given; null is accepted and passed through to the config.
         */
        public Builder withNetConfig(SettingsSource netConfig) {
            this.netConfig = netConfig;
            return this;
        }

        public Builder withShareConfig(ShareInstallParams shareConfig) {
            this.shareConfig = shareConfig;
            return this;
        }

        /**
         * Copies every builder field onto the config and overwrites earlier values; fields never
         * set are copied as null or false.
         */
        public AppConfig build() {
            config.appTypeId = this.appTypeId;
            config.appKey = this.appKey;
            config.channelId = this.channelId;
            config.debugMode = this.debugMode;
            config.testMode = this.testMode;

            config.loggerConfig = this.loggerConfig;

            config.netConfig = this.netConfig;
            config.shareConfig = this.shareConfig;
            return config;
        }
    }
}

package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.DeviceInfo;
import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.ServerUrls;
import com.fenvenex.shadow.mediation.api.SourceProvider;

/**
 * Immutable settings object built only through Builder; every getter returns what build() copied
 * in.
 */
public class MediationConfig {
    private NetworkConfig network;
    private ImageLoader environment;
    private DeviceInfo storage;
    private Application application;
    private SourceProvider sourceProvider;
    private ServerUrls resolver;
    private HttpStack logger;
    private boolean debugEnabled;
    private boolean debug;

    private MediationConfig() {
    }

    public Application getApplication() {
        return application;
    }

    public ImageLoader getEnvironment() {
        return environment;
    }

    public NetworkConfig getNetwork() {
        return network;
    }

    public DeviceInfo getStorage() {
        return storage;
    }

    public SourceProvider getSourceProvider() {
        return sourceProvider;
    }

    public HttpStack getLogger() {
        return logger;
    }

    public ServerUrls getResolver() {
        return resolver;
    }

    /**
     * Reports the value passed to Builder.setDebug, not the separate debug field.
     */
    public boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Each setter returns this so calls can be chained; an unset field stays null or false in the
     * built config.
     */
    public static class Builder {
        private NetworkConfig network;
        private ImageLoader environment;
        private DeviceInfo storage;
        private Application application;
        private SourceProvider sourceProvider;
        private ServerUrls resolver;
        private HttpStack logger;
        private boolean debug;
        private boolean built;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setEnvironment(ImageLoader environment) {
            this.environment = environment;
            return this;
        }

        public Builder setStorage(DeviceInfo storage) {
            this.storage = storage;
            return this;
        }

        public Builder setSourceProvider(SourceProvider sourceProvider) {
            this.sourceProvider = sourceProvider;
            return this;
        }

        public Builder setLogger(HttpStack logger) {
            this.logger = logger;
            return this;
        }

        public Builder setResolver(ServerUrls resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Each call creates a new MediationConfig, so changing the builder later does not affect
         * configs already built.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.application = this.application;
            config.environment = this.environment;
            config.sourceProvider = this.sourceProvider;
            config.storage = this.storage;
            config.network = this.network;
            config.debug = this.built;
            config.logger = this.logger;
            config.resolver = this.resolver;
            config.debugEnabled = this.debug;
            return config;
        }
    }
}

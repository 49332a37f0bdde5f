package com.qq.e.ads.cfg;

/** Stand-in for how a GDT feed video plays (see {@code GDTADManager}), kept as given. */
public class VideoOption {
    boolean autoPlayMuted;
    boolean enableDetailPage;
    int autoPlayPolicy;
    boolean enableUserControl;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            option.enableDetailPage = enable;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            option.enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}

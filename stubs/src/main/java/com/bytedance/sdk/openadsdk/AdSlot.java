package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for a CSJ load's request (see {@link TTAdSdk}): the code id (slot), how many ads, the
 * image size asked for, the express view size (dp) that express ads render at, and for reward
 * videos the reward and the user it goes to.
 */
public class AdSlot {
    String codeId;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;
    boolean supportDeepLink;
    int adCount = 1;
    int orientation;
    String rewardName;
    int rewardAmount;
    String userId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidth = widthDp;
            slot.expressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

/**
 * One platform entry in a plan: where to request ads and how much weight the entry has.
 */
public class AdPlanItem {
    public int platformId;
    public int channel;
    public int slotType;
    public int level;
    public String appId;
    public String tagId;
    public String position;
    public String pid;
    public String did;
    public String group;
    public int count;
    public int weight;
    public String channelName;

    /**
     * Rejects 0 for either the first or second argument with IllegalArgumentException.
     */
    public AdPlanItem(int platformId, int channel, int slotType) {
        if (platformId == 0 || channel == 0) {
            throw new IllegalArgumentException("adsType or slotType cannot be 0.");
        }
        this.platformId = platformId;
        this.channel = channel;
        this.slotType = slotType;
    }

    public void init(String position, String appKey, String tagId, int count, int weight, String channelName) {
        this.position = position;
        this.appId = appKey;
        this.tagId = tagId;
        this.count = count;
        this.weight = weight;
        this.channelName = channelName;
        // init always resets the level to 4 and the group to "def", whatever was set before.
        this.level = 4;
        this.group = "def";
    }

    public int getWeightedCount() {
        return DelegatingHostEnvironment.getInstance().adRequestHash(platformId, channel, slotType);
    }

    public static AdPlanItem create(String position, int adsType, int slotType, int level, String group, String tagId, int count, int weight, String channelName) {
        AdPlanItem item = new AdPlanItem(adsType, slotType, level);
        // The group argument is stored as appId by init.
        item.init(position, group, tagId, count, weight, channelName);
        return item;
    }
}

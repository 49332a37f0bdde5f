package com.fenvenex.shadow.mediation.plan;

/**
 * Plan that also accepts items built from plain values.
 */
public class MutablePlan extends AdPlan {
    /**
     * Shared instance that is disabled and has no items.
     */
    public static final MutablePlan EMPTY = new EmptyPlan();

    public void addItem(String position, int adsType, int slotType, int level, String group, String tagId, int count, int weight, String channelName) {
        AdPlanItem item = AdPlanItem.create(position, adsType, slotType, level, group, tagId, count, weight, channelName);
        super.addItem(item);
    }
}

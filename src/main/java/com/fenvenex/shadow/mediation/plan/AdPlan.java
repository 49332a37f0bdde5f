package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of platform items for a position, together with the polling metadata used to check
 * whether it is stale.
 */
public class AdPlan implements Plan {
    private String pid;
    private boolean enabled = true;
    private long interval;
    private int count;
    private long overTime;
    private final List<AdPlanItem> items = new ArrayList<>();

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final List<AdPlanItem> pickPlans() {
        List<AdPlanItem> origin = new ArrayList<>(items);
        List<AdPlanItem> target = new ArrayList<>(origin.size());
        // The loop runs once per original item; a null pick (for example when every weight is 0)
        // leaves that slot out, so the result can be shorter than items.
        for (int i = 0, count = origin.size(); i < count; i++) {
            AdPlanItem item = pickOne(origin);
            if (item != null) {
                target.add(item);
            }
        }
        return target;
    }

    // Weighted random pick; the chosen item is removed from the list.
    private AdPlanItem pickOne(List<AdPlanItem> origin) {
        int sum = 0;
        for (AdPlanItem item : origin) {
            sum += item.weight;
        }

        // A non-positive sum is forced to 0, and then only an item with positive weight can be
        // chosen.
        if (sum > 0) {
            sum = DelegatingHostEnvironment.getInstance().nextRandom(sum);
        } else {
            sum = 0;
        }

        // The first item whose running weight exceeds the scaled value wins; with weights 2, 3, 5
        // and a value of 4, the running totals are 2 and then 5, so the second item is chosen.
        int current = 0;
        for (AdPlanItem item : origin) {
            current += item.weight;
            if (sum < current) {
                // Removing the item inside the for-each loop is allowed only because the method
                // returns right after.
                origin.remove(item);
                return item;
            }
        }

        return null;
    }

    @Override
    public long getInterval() {
        return interval;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addItem(AdPlanItem item) {
        items.add(item);
    }


    public void setInterval(long interval) {
        this.interval = interval;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setOverTime(long overUpdateTime) {
        this.overTime = overUpdateTime;
    }
    @Override
    public long getOverTime() {
        return overTime;
    }

}

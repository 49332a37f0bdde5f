package com.fenvenex.shadow.mediation.plan;

/**
 * Disabled plan with interval 0, used when no plan can be found.
 */
public class EmptyPlan extends MutablePlan {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public long getInterval() {
        return 0;
    }
}

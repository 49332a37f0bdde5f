package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.config.MediationManager;

/**
 * Reuses a cached plan until the polled config is saved again, then rebuilds it, falling back to
 * the source provider and finally to an empty plan.
 */
public class PlanProvider implements PlanResolver {
    @Override
    public Plan resolve(String position, int channel, Plan plan) {
        if (plan != null) {
            // The equal timestamps show the plan was built from the JSON stored now.
            if (PollingStore.getInstance().getUpdateTime() == plan.getInterval()) {
                return plan;
            }
            plan = PlanFactory.createPlan(position, channel);
        } else {
            plan = PlanFactory.createPlan(position, channel);
        }

        if (plan == null) {
            SourceProvider sourceProvider = MediationManager.getInstance().getConfig();
            if (sourceProvider == null) {
                // Returns a new disabled plan rather than null, so callers never receive null from
                // this path.
                return new EmptyPlan();
            }
            return sourceProvider.provide(position, channel);
        }
        return plan;
    }
}

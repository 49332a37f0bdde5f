package com.fenvenex.shadow.mediation.plan;

/**
 * Plan built from the polled JSON by PlanFactory.
 */
public class DefaultPlan extends AdPlan {
}

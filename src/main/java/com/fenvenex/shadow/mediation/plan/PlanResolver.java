package com.fenvenex.shadow.mediation.plan;

/**
 * Gives the current plan of a position, reusing the previous one while it is still fresh.
 */
public interface PlanResolver {
    Plan resolve(String position, int channel, Plan previous);
}

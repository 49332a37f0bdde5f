package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.mediation.config.MediationManager;

/**
 * Plan lookup for a slot through the manager's resolver.
 */
public class ConfigLoader {
    public static Plan getPlan(String slotKey, int slotType, Plan previous) {
        return MediationManager.getInstance().getSdkTracker().resolve(slotKey, slotType, previous);
    }
}

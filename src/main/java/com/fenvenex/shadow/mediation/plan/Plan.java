package com.fenvenex.shadow.mediation.plan;

import java.util.List;

public interface Plan {
    boolean isEnabled();

    List<AdPlanItem> pickPlans();

    long getInterval();

    long getOverTime();
}

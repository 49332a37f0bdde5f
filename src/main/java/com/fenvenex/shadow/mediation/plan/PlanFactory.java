package com.fenvenex.shadow.mediation.plan;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdTypeMapper;
import com.fenvenex.shadow.mediation.api.PollingConfig;
import com.fenvenex.shadow.mediation.config.MediationManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanFactory {
    /**
     * Returns null on any missing piece or exception, so the caller falls back to its source
     * provider.
     */
    public static Plan createPlan(String position, int channel) {
        try {
            AdTypeMapper stateCache = MediationManager.getInstance().getStateCache();
            if (stateCache == null) {
                return null;
            }
            String slotId = stateCache.getAdTypeId(position);
            if(TextUtils.isEmpty(slotId)) {
                return null;
            }
            PollingConfig config = PollingStore.getInstance();
            JSONObject json = config.getJson();
            if (json == null) {
                return null;
            }
            String did = json.optString("did");
            // The stored JSON is keyed by the 16-character slot id, with "did" as an extra
            // top-level key.
            json = json.optJSONObject(slotId);
            if (json == null) {
                return null;
            }
            DefaultPlan plan = new DefaultPlan();
            // The update time is stored as the plan's interval so that PlanProvider can detect
            // later saves.
            plan.setInterval(config.getUpdateTime());
            plan.setPid(position);
            plan.setEnabled(json.optBoolean("onoff"));
            String pid = json.optString("pid");
            plan.setCount(DelegatingHostEnvironment.getInstance().parseInt(json.optString("interval")));
            plan.setOverTime(DelegatingHostEnvironment.getInstance().parseLongOr(json.optString("ot"), 0L));
            JSONArray adsPlanList = json.optJSONArray("plan");
            // A missing "plan" array throws here, and the whole plan is dropped.
            for (int i = 0, length = adsPlanList.length(); i < length; i++) {
                JSONObject adPlan = adsPlanList.getJSONObject(i);
                String adSourceCode = adPlan.optString("adtype");
                int adsType = stateCache.getAdTypeCode(position, adSourceCode);
                // Unknown ad type codes are skipped instead of failing the plan.
                if (adsType == -1) {
                    continue;
                }
                int slotType = resolveSlotType(channel, adSourceCode);
                AdPlanItem item = new AdPlanItem(adsType, channel, slotType);
                item.appId = adPlan.optString("appid");
                item.tagId = adPlan.optString("tagid");
                int levelNumber = adPlan.optInt("level");
                // Level 3 from the server maps to internal level 4; any other value keeps the
                // default level.
                if (levelNumber == 1) {
                    item.level = 1;
                } else if (levelNumber == 2) {
                    item.level = 2;
                } else if (levelNumber == 3) {
                    item.level = 4;
                }
                item.group = adPlan.optString("group");
                // A missing or non-numeric count or weight throws, and the whole plan is dropped.
                item.count = Integer.valueOf(adPlan.optString("numbers"));
                item.weight = Integer.valueOf(adPlan.optString("weights"));
                item.channelName = MediationManager.getInstance().getReporter().resolve(position, adsType, channel, slotType);
                item.did = did;
                item.pid = pid;
                plan.addItem(item);
            }
            return plan;
        } catch (Exception exception) {
        }

        return null;
    }

    // Maps the channel and the ad type code to the slot type.
    private static int resolveSlotType(int channel, String adType) {
        // Channel 3 always gives 0, channel 6 always gives 3, and channel 5 gives 1 only for code
        // "K".
        int slotType;
        if (3 == channel) {
            slotType = 0;
        } else if (2 == channel) {
            if ("o".equals(adType)) {
                slotType = 1;
            } else {
                slotType = 0;
            }
        } else if (1 == channel) {
            if ("o".equals(adType)) {
                slotType = 2;
            } else {
                slotType = 1;
            }
        } else if (6 == channel) {
            if ("K".equals(adType)) {
                slotType = 3;
            }
            slotType = 3;
        } else if (5 == channel && "K".equals(adType)) {
            slotType = 1;
        } else {
            slotType = 0;
        }
        return slotType;
    }
}

/*
 * Turns one sign-in reward configuration into typed reward items for coins, strength, roles and
 * role slices. getPrimaryReward picks the first positive amount in that order, while getRewardList
 * collects every positive amount in the same order. Both fall back to a single coin item when no
 * amount is positive.
 */
package com.pelraria.common.view.widget;

import com.pelraria.common.bean.SignInCfgDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 签到奖励
 */

public class SignInRewards {

    public static class RewardItem {
        public int type; //1 金币，2 体力，3 角色，4 碎片
        public int amount;

        public RewardItem(int type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }

    /**
     * A null config gives a coin item of 0; otherwise the first positive field wins. So coin 0,
     * strength 5, role slice 2 returns type 2 with 5. If no field is positive, the coin item
     * carries getCoin() unchanged, which is then zero or negative.
     */
    public static RewardItem getPrimaryReward(SignInCfgDetailBean rewardCfg) {
        if (rewardCfg == null) {
            return new RewardItem(1, 0);
        }
        if (rewardCfg.getCoin() > 0) {
            return new RewardItem(1, rewardCfg.getCoin());
        }
        if (rewardCfg.getStrength() > 0) {
            return new RewardItem(2, rewardCfg.getStrength());
        }
        if (rewardCfg.getRole() > 0) {
            return new RewardItem(3, rewardCfg.getRole());
        }
        if (rewardCfg.getRole_slice() > 0) {
            return new RewardItem(4, rewardCfg.getRole_slice());
        }
        return new RewardItem(1, rewardCfg.getCoin());
    }

    /**
     * Uses the same order as getPrimaryReward but keeps every positive field: coin 0, strength 5,
     * role slice 2 yields [type 2 ×5, type 4 ×2]. The list is never empty, because a null config
     * or one with no positive field leaves a single coin item.
     */
    public static List<RewardItem> getRewardList(SignInCfgDetailBean rewardCfg) {
        List<RewardItem> rewardList = new ArrayList<>();
        if (rewardCfg == null) {
            rewardList.add(new RewardItem(1, 0));
            return rewardList;
        }
        if (rewardCfg.getCoin() > 0) {
            rewardList.add(new RewardItem(1, rewardCfg.getCoin()));
        }
        if (rewardCfg.getStrength() > 0) {
            rewardList.add(new RewardItem(2, rewardCfg.getStrength()));
        }
        if (rewardCfg.getRole() > 0) {
            rewardList.add(new RewardItem(3, rewardCfg.getRole()));
        }
        if (rewardCfg.getRole_slice() > 0) {
            rewardList.add(new RewardItem(4, rewardCfg.getRole_slice()));
        }
        if (rewardList.size() == 0) {
            rewardList.add(new RewardItem(1, rewardCfg.getCoin()));
        }
        return rewardList;
    }
}

/*
 * Builds a fixed fallback mediation plan for a named ad slot, chosen by exact string match on the
 * slot name. provide creates a new MutablePlan and checks gid against a chain of eighteen slot
 * names. On a match it appends two items through addItem and returns the plan. Ten names start
 * with RV and share one set of numeric settings, and eight start with Big and share another.
 * Within a group, the items differ only in their slot codes, and no state is kept between calls.
 */
package android.shadow.branch.configs;

import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.plan.MutablePlan;

/**
 * Implements SourceProvider and has no fields, so what provide returns depends only on its
 * arguments and every instance behaves the same.
 */
public class ClientDefaultConfigProvider implements SourceProvider {
    /**
     * Returns a two-item plan for the eighteen listed names and null for any other gid, including
     * null, because each test calls equals on the literal rather than on gid; callers must handle
     * the null. For example, "RVTimeslot" yields items with codes 945482415 and 7031931304214347,
     * while "rvtimeslot" yields null because the match is case-sensitive.
     */
    @Override
    public MutablePlan provide(String gid, int sys) {
        // The plan is created before any name is checked, so every call builds its own instance
        // and never shares one with another call; when no name matches, the instance is simply
        // dropped.
        MutablePlan data = new MutablePlan();
        // Built-in plan for each known slot: one toutiaosdk item and one gdtsdk item; unknown slots get null.
        if ("RVTimeslot".equals(gid)) {
            // In every branch the toutiaosdk item is added first, with second argument 2 and the
            // CSJ app id string, and the gdtsdk item follows it.
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482415",
                    1,
                    3000,
                    "toutiaosdk");
            // The gdtsdk item always uses second argument 3 and the GDT app id string, so the
            // pairing of second argument, app id and source name is the same in all eighteen
            // branches.
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "7031931304214347",
                    1,
                    3000,
                    "gdtsdk");
            // Returning right after the second addItem keeps each plan at exactly two items, since
            // no later name test can append to it.
            return data;
        }
        if ("RVSignReward".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482430",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "9001233384518405",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVBadgeReward".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482449",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "6011534354630582",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // Film and Music slots come in parallel pairs (Redpacket, LifeSupply and WinStreak here;
        // Redpacket and Pass in the Big group), each with its own codes, so editing one half of a
        // pair leaves the other unchanged.
        if ("RVFilmRedpacket".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482463",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "8001031394331538",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVMusicRedpacket".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482470",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "8051538344234653",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // RVPhysicalSupply has no Film or Music twin, and its codes 945482474 and 7051032374638648
        // appear in no other branch.
        if ("RVPhysicalSupply".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482474",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "7051032374638648",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVFilmLifeSupply".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482485",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "6081137384938797",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVMusicLifeSupply".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482488",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "9011333334338729",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVFilmWinStreak".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482489",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "2081230384334803",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("RVMusicWinStreak".equals(gid)) {
            data.addItem(gid,
                    2,
                    2,
                    0,
                    "YOUR_CSJ_APP_ID",
                    "945482500",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    2,
                    0,
                    "YOUR_GDT_APP_ID",
                    "8001835334338932",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // Big slots change the third and fourth arguments to 1 and 1, where RV slots use 2 and 0,
        // while the second, seventh and eighth arguments keep their RV values; this is the only
        // setting that separates the two groups.
        if ("BigSign".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482420",
                    1,
                    3000,
                    "toutiaosdk");
            // The gdtsdk item for Big slots keeps the RV pattern of 3 and the GDT app id, combined
            // with the Big group's 1 and 1.
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "1051239410811002",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("BigSignReward".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482423",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "1071533400414350",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("BigTaskReward".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482437",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "9021831470012460",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // A new slot needs a branch copied from the right group, with the two items in the same
        // order, a return, and a name not already tested, or the earlier branch would always win.
        if ("BigHomePage".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482456",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "6031832470115641",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("BigFilmRedpacket".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482468",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "1011031460315704",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("BigMusicRedpacket".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482472",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "4061738450619816",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        if ("BigFilmPass".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482503",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "1061931470215981",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // This is the last name tested; because all eighteen names are distinct, the order of the
        // tests does not change any result.
        if ("BigMusicPass".equals(gid)) {
            data.addItem(gid,
                    2,
                    1,
                    1,
                    "YOUR_CSJ_APP_ID",
                    "945482506",
                    1,
                    3000,
                    "toutiaosdk");
            data.addItem(gid,
                    3,
                    1,
                    1,
                    "YOUR_GDT_APP_ID",
                    "2091235490015979",
                    1,
                    3000,
                    "gdtsdk");
            return data;
        }
        // Reached only when gid matched none of the eighteen names, so the MutablePlan built at
        // the start is discarded.
        return null;
    }
}

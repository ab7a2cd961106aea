/*
 * Reports reward, spent and available counts for ad placements, held in a map from placement id to
 * AdCallbackDispatcher. A query can cover one placement by id, every placement, or only those
 * whose IntentHelper has a given width. That IntentHelper is looked up in the SpinEnvironment
 * singleton's intent map by the dispatcher's icon id. Instances are made through newBuilder(),
 * setPlacementMap and setUserId, then build().
 */
package com.jalvivik.ok.gp.model;

import android.text.TextUtils;

import com.jalvivik.ok.gp.utils.AdCallbackDispatcher;
import com.jalvivik.ok.gp.utils.IntentHelper;
import com.jalvivik.ok.gp.utils.SpinEnvironment;

import java.util.Map;

public class SpinReward {
    /**
     * The builder itself is kept, not copied, so setter calls on it after build() change what this
     * object reports.
     */
    private final SpinRewardBuilder data;

    public static class SpinRewardBuilder {

        private String userId;
        private Map placementMap;

        public static String getUserId(SpinRewardBuilder builder) {
            return builder.userId;
        }

        public static Map getPlacementMap(SpinRewardBuilder builder) {
            return builder.placementMap;
        }

        public SpinRewardBuilder setPlacementMap(Map map) {
            placementMap = map;
            return this;
        }

        public SpinRewardBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }


        public SpinReward build() {
            return new SpinReward(this);
        }
    }


    public SpinReward(SpinRewardBuilder adRewardBuilder) {
        this.data = adRewardBuilder;
    }

    public static SpinRewardBuilder newBuilder() {
        return new SpinRewardBuilder();
    }

    // type 0 sums interactive placements, type 1 offer wall placements
    private int getTotalByType(int type, String totalType) {
        Map<String, AdCallbackDispatcher> placementMap = SpinRewardBuilder.getPlacementMap(data);
        if (placementMap == null || placementMap.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (Map.Entry<String, AdCallbackDispatcher> entry : placementMap.entrySet()) {
            if (entry == null)
                continue;
            // Placements whose icon id has no IntentHelper in the global intent map are skipped,
            // so they never count toward interactive or offer wall totals.
            IntentHelper adItem = (IntentHelper) SpinEnvironment.Singleton.getIntentMap().get(entry.getValue().getIconId());
            if (adItem == null) {
                continue;
            }
            if (adItem.getWidth() == type) {
                // The metric is chosen by string. Any other totalType adds nothing and leaves the
                // result at 0, and TextUtils.equals also tolerates a null totalType.
                if (TextUtils.equals("rewards", totalType)) {
                    count += entry.getValue().getRewards();
                } else if (TextUtils.equals("spent", totalType)) {
                    count += entry.getValue().getSpent();
                } else if (TextUtils.equals("available", totalType)) {
                    count += entry.getValue().getAvailable();
                }


            }
        }
        return count;
    }

    /**
     * Sums the chosen metric over every placement without the intent-map lookup, so it can exceed
     * interactive plus offer wall. For example, rewards of 5 and 7 on offer wall, 3 on an
     * interactive placement and 4 on one with no IntentHelper give 12 and 3 by type but 19 here.
     */
    private int getTotalByTypeImpl(String totalType) {
        Map<String, AdCallbackDispatcher> placementMap = SpinRewardBuilder.getPlacementMap(data);
        if (placementMap == null || placementMap.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (Map.Entry<String, AdCallbackDispatcher> entry : placementMap.entrySet()) {
            if (entry == null)
                continue;
            if (TextUtils.equals("rewards", totalType)) {
                count += entry.getValue().getRewards();
            } else if (TextUtils.equals("spent", totalType)) {
                count += entry.getValue().getSpent();
            } else if (TextUtils.equals("available", totalType)) {
                count += entry.getValue().getAvailable();
            }
        }
        return count;
    }


    /**
     * Returns 0 for an unknown id or a missing map, the same value as a placement that truly has 0
     * rewards.
     */
    public int getRewardsByPlacement(String licId) {
        AdCallbackDispatcher entry = getPlacement(licId);
        if (entry == null) {
            return 0;
        }
        return entry.getRewards();
    }


    public int getInteractiveTotalRewards() {
        return getTotalByType(0, "rewards");
    }

    public int getOfferWallTotalRewards() {
        return getTotalByType(1, "rewards");
    }

    public int getOfferWallTotalSpent() {
        return getTotalByType(1, "spent");

    }

    public int getOfferWallAvailable() {
        return getTotalByType(1, "available");
    }

    public int getTotalRewards() {
        return getTotalByTypeImpl("rewards");
    }


    public int getInteractiveTotalSpent() {

        return getTotalByType(0, "spent");
    }


    public int getSpentByPlacement(String licId) {
        AdCallbackDispatcher entry = getPlacement(licId);
        if (entry == null) {
            return 0;
        }
        return entry.getSpent();
    }

    /**
     * Reads a single dispatcher through getPlacement and falls back to 0, as the other
     * per-placement getters do.
     */
    public int getAvailableByPlacement(String licId) {
        AdCallbackDispatcher entry = getPlacement(licId);
        if (entry == null) {
            return 0;
        }
        return entry.getAvailable();
    }

    /** The entry of one placement; null when the id is unknown or there is no placement map. */
    private AdCallbackDispatcher getPlacement(String licId) {
        Map<String, AdCallbackDispatcher> placementMap = SpinRewardBuilder.getPlacementMap(data);
        return placementMap == null ? null : placementMap.get(licId);
    }

    public int getTotalSpent() {
        return getTotalByTypeImpl("spent");
    }

    public int getTotalAvailable() {
        return getTotalByTypeImpl("available");
    }

    public int getInteractiveAvailable() {
        return getTotalByType(0, "available");
    }


    @Override
    public String toString() {
        // data is final and set by the constructor, so it is null only when a null builder was
        // passed in, and then an empty string is returned in place of the user id.
        return data != null ? SpinRewardBuilder.getUserId(data) : "";
    }
}

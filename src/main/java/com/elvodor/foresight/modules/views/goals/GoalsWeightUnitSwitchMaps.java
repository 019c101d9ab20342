/*
 * Holds four WeightUnit lookup tables, all indexed by ordinal and filled once at class
 * initialization. The first three give IS_KG 1 and IS_LBS 2; the fourth sets only IS_KG.
 */
package com.elvodor.foresight.modules.views.goals;

import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit;

// Maps WeightUnit ordinals to switch case indexes.
public final class GoalsWeightUnitSwitchMaps {
    public static final int[] WEIGHT_UNIT_MAP = new int[WeightUnit.values().length];
    public static final int[] WEIGHT_UNIT_MAP_2 = new int[WeightUnit.values().length];
    public static final int[] WEIGHT_UNIT_MAP_3 = new int[WeightUnit.values().length];
    /**
     * Each table has one slot per WeightUnit constant; unassigned slots keep 0.
     */
    public static final int[] WEIGHT_UNIT_MAP_4 = new int[WeightUnit.values().length];

    static {
        WEIGHT_UNIT_MAP[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP[WeightUnit.IS_LBS.ordinal()] = 2;
        WEIGHT_UNIT_MAP_2[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP_2[WeightUnit.IS_LBS.ordinal()] = 2;
        WEIGHT_UNIT_MAP_3[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP_3[WeightUnit.IS_LBS.ordinal()] = 2;
        // IS_LBS is never written into this fourth table, so it reads 0 here, unlike the 2 it gets
        // in the other three.
        WEIGHT_UNIT_MAP_4[WeightUnit.IS_KG.ordinal()] = 1;
    }
}

/*
 * Holds a table, filled once at class initialization, that turns WeightUnit IS_KG into 1 and
 * IS_LBS into 2.
 */
package com.elvodor.foresight.modules.views.goals;

import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit;

// Maps WeightUnit ordinals to switch case indexes.
public final class GoalsWeightUnitSwitchMap {
    public static final int[] WEIGHT_UNIT_MAP = new int[WeightUnit.values().length];

    static {
        WEIGHT_UNIT_MAP[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP[WeightUnit.IS_LBS.ordinal()] = 2;
    }
}

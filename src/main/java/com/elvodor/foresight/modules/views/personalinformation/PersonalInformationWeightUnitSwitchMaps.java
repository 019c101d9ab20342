/*
 * Holds two WeightUnit lookup tables with identical contents, IS_KG giving 1 and IS_LBS giving 2,
 * both filled at class initialization.
 */
package com.elvodor.foresight.modules.views.personalinformation;

import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit;

// Maps WeightUnit ordinals to switch case indexes.
public final class PersonalInformationWeightUnitSwitchMaps {
    public static final int[] WEIGHT_UNIT_MAP = new int[WeightUnit.values().length];
    /**
     * Same size and values as the first table, so either yields the same number for a given unit.
     */
    public static final int[] WEIGHT_UNIT_MAP_2 = new int[WeightUnit.values().length];

    static {
        WEIGHT_UNIT_MAP[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP[WeightUnit.IS_LBS.ordinal()] = 2;
        WEIGHT_UNIT_MAP_2[WeightUnit.IS_KG.ordinal()] = 1;
        WEIGHT_UNIT_MAP_2[WeightUnit.IS_LBS.ordinal()] = 2;
    }
}

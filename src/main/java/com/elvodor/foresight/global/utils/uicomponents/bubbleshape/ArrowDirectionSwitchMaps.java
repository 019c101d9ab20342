/*
 * Builds two lookup tables once, at class initialization, that turn eight ArrowDirection constants
 * into the numbers 1 to 8. Both tables hold the same values, and their order differs from
 * ArrowDirectionSwitchMap's: TOP gets 5 here but 3 there.
 */
package com.elvodor.foresight.global.utils.uicomponents.bubbleshape;

// Maps ArrowDirection ordinals to switch case indexes.
public final class ArrowDirectionSwitchMaps {
    /**
     * Indexed by ordinal and sized to the enum's constant count; any slot left unassigned reads 0.
     */
    public static final int[] ARROW_DIRECTION_MAP = new int[ArrowDirection.values().length];
    public static final int[] ARROW_DIRECTION_MAP_2 = new int[ArrowDirection.values().length];

    static {
        // The LEFT, RIGHT, TOP, BOTTOM sequence, each followed by its CENTER variant, sets the
        // numbering, so RIGHT_CENTER is 4.
        ARROW_DIRECTION_MAP[ArrowDirection.LEFT.ordinal()] = 1;
        ARROW_DIRECTION_MAP[ArrowDirection.LEFT_CENTER.ordinal()] = 2;
        ARROW_DIRECTION_MAP[ArrowDirection.RIGHT.ordinal()] = 3;
        ARROW_DIRECTION_MAP[ArrowDirection.RIGHT_CENTER.ordinal()] = 4;
        ARROW_DIRECTION_MAP[ArrowDirection.TOP.ordinal()] = 5;
        ARROW_DIRECTION_MAP[ArrowDirection.TOP_CENTER.ordinal()] = 6;
        ARROW_DIRECTION_MAP[ArrowDirection.BOTTOM.ordinal()] = 7;
        ARROW_DIRECTION_MAP[ArrowDirection.BOTTOM_CENTER.ordinal()] = 8;
        // Fills the second table with exactly the same numbers as the first, so either gives the
        // same result for a given direction.
        ARROW_DIRECTION_MAP_2[ArrowDirection.LEFT.ordinal()] = 1;
        ARROW_DIRECTION_MAP_2[ArrowDirection.LEFT_CENTER.ordinal()] = 2;
        ARROW_DIRECTION_MAP_2[ArrowDirection.RIGHT.ordinal()] = 3;
        ARROW_DIRECTION_MAP_2[ArrowDirection.RIGHT_CENTER.ordinal()] = 4;
        ARROW_DIRECTION_MAP_2[ArrowDirection.TOP.ordinal()] = 5;
        ARROW_DIRECTION_MAP_2[ArrowDirection.TOP_CENTER.ordinal()] = 6;
        ARROW_DIRECTION_MAP_2[ArrowDirection.BOTTOM.ordinal()] = 7;
        ARROW_DIRECTION_MAP_2[ArrowDirection.BOTTOM_CENTER.ordinal()] = 8;
    }
}

/*
 * Builds a lookup table once, when the class is first initialized, that turns each of eight
 * ArrowDirection constants into a number from 1 to 8, so callers can branch on a plain int.
 */
package com.elvodor.foresight.global.utils.uicomponents.bubbleshape;

// Maps ArrowDirection ordinals to switch case indexes.
public final class ArrowDirectionSwitchMap {
    /**
     * Sized to ArrowDirection's constant count so every ordinal is a valid index; any slot not
     * assigned below keeps Java's default of 0.
     */
    public static final int[] ARROW_DIRECTION_MAP = new int[ArrowDirection.values().length];

    static {
        ARROW_DIRECTION_MAP[ArrowDirection.LEFT.ordinal()] = 1;
        ARROW_DIRECTION_MAP[ArrowDirection.LEFT_CENTER.ordinal()] = 2;
        ARROW_DIRECTION_MAP[ArrowDirection.TOP.ordinal()] = 3;
        ARROW_DIRECTION_MAP[ArrowDirection.TOP_CENTER.ordinal()] = 4;
        ARROW_DIRECTION_MAP[ArrowDirection.RIGHT.ordinal()] = 5;
        ARROW_DIRECTION_MAP[ArrowDirection.RIGHT_CENTER.ordinal()] = 6;
        ARROW_DIRECTION_MAP[ArrowDirection.BOTTOM.ordinal()] = 7;
        ARROW_DIRECTION_MAP[ArrowDirection.BOTTOM_CENTER.ordinal()] = 8;
    }
}

package com.elvodor.foresight.global.utils.uicomponents.bubbleshape

/**
 * Enum representing the directions of the arrow for a view.
 *
 * The directions include:
 * - [LEFT]
 * - [RIGHT]
 * - [TOP]
 * - [BOTTOM]
 * - [LEFT_CENTER]
 * - [RIGHT_CENTER]
 * - [TOP_CENTER]
 * - [BOTTOM_CENTER]
 */

enum class ArrowDirection(val value: Int) {
    /**
     * These numbers are read back from layout attributes through fromValue, so each constant must
     * keep its value.
     */
    LEFT(0),
    RIGHT(1),
    TOP(2),
    BOTTOM(3),
    LEFT_CENTER(4),
    RIGHT_CENTER(5),
    TOP_CENTER(6),
    BOTTOM_CENTER(7);

    companion object {
        /**
         * Returns the [ArrowDirection] instance corresponding to the given integer value.
         *
         * @param value The integer value of the desired [ArrowDirection].
         * @return The [ArrowDirection] instance with the specified value.
         */
        fun fromValue(value: Int): ArrowDirection {
            // Throws NoSuchElementException when no constant has this value, so an XML arrow value
            // outside 0..7 fails at inflation.
            return values().first { it.value == value }
        }
    }
}

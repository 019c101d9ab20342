/*
 * Two filter ranges, whose value holds the plus-or-minus width.
 */
package com.elvodor.foresight.modules.views.weightfiltering

enum class WeightFilterRange(val value: Int) {
    RANGE_PLUS_OR_MINUS_FIVE(5),
    RANGE_PLUS_OR_MINUS_TEN(10)
}

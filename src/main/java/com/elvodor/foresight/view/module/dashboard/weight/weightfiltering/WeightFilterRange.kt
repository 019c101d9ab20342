package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering

/**
 * [WeightFilterRange] enum defines the values of the weight range filter.
 */
enum class WeightFilterRange(val value: Int) {

    /**
     * value is the plus-or-minus width, so this one gives 5.
     */
    RANGE_PLUS_OR_MINUS_FIVE(5),

    RANGE_PLUS_OR_MINUS_TEN(10)
    ;
}

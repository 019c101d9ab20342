package com.elvodor.foresight.view.module.history

/**
 * Two constants separating all readings from readings in a custom date range.
 */
enum class ReadingsDateType {
    ALL_READINGS, CUSTOM_DATE_READINGS
}

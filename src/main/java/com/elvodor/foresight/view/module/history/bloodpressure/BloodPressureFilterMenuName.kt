/*
 * Enumerates the three blood pressure history filter choices: ALL, MORNING, EVENING.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

internal enum class BloodPressureFilterMenuName {
    ALL,
    MORNING,
    EVENING
}

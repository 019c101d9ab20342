/*
 * Holds one history list row: a reading, a symptom-only entry, or a reading with its day's
 * symptom.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

/**
 * symptoms is mutable so buildListItems can attach it after creation; date orders the rows.
 */
data class TruReadBloodPressureData(
    val bloodPressure: BloodPressure? = null,
    var symptoms: Symptoms? = null,
    val date: Long = 0,
    var isExpanded: Boolean = false,
    val isEkgIndicatorRequired: Boolean = false
)

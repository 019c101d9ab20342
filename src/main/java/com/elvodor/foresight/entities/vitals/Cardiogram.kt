package com.elvodor.foresight.entities.vitals

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.cardiogram.CardiogramMeasurement
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm model for one cardiogram recording: its measurement, the AFib analysis and the envelope
 * points that the graph draws.
 */
open class Cardiogram : RealmObject() {
    @PrimaryKey
    @JvmField var measurementId: String? = null
    @JvmField var measurement: CardiogramMeasurement? = null
    @JvmField var afibAnalysis: CardiogramAfibAnalysis? = null
    @JvmField var graphEnvelope: RealmList<String>? = null
}

/**
 * The analysis of one cardiogram: heart rate, heart-rate variability, respiration and the AFib
 * result.
 */
open class CardiogramAfibAnalysis : RealmObject() {
    @JvmField var hr: Int? = null
    @JvmField var hrv: Int? = null
    @JvmField var respirationRate: Int? = null
    @JvmField var afib: Boolean? = null
}

/*
 * Converts lists of measurement maps keyed by OHQMeasurementRecordKey into lists of maps keyed by
 * IXDADEX strings, with one output map per input map in the same order. convertWeightRecords sets
 * the weight according to its unit and takes the BMI from the record, or derives it through
 * calculateBmi from the profile height. convertBloodPressureRecords copies the readings as
 * truncated longs and turns status values into flag keys set to 1. Both parse the timestamp with
 * the same pattern and store 0 when it is absent.
 */
package app.connectivity

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import jp.co.dorvaren.ble.enumerate.OHQBloodPressureMeasurementStatus
import jp.co.dorvaren.ble.enumerate.OHQMeasurementRecordKey
import java.math.BigDecimal
import java.util.EnumSet
import java.util.HashMap

/**
 * Returns 0 when there is no profile, no height, or a height of zero or less, so
 * UnitConverter.calculateBmi is only reached with a positive height.
 */
private fun calculateBmi(weightKg: Float): Float {
    val height = UserProfileManager.getUserProfile()?.height?.toDouble()
    return if (height != null && height > 0) UnitConverter.calculateBmi(weightKg, height.toFloat()) else 0.0f
}

fun convertWeightRecords(vitals: ArrayList<HashMap<Any, Any>>): ArrayList<HashMap<String, Any>> {
    val output = ArrayList<HashMap<String, Any>>()

    // Each as cast throws ClassCastException if a key holds a value of another type; only a
    // missing key gives null.
    for (data in vitals) {
        val vitalData = HashMap<String, Any>()
        // Only a unit equal to kg, in any letter case, keeps the raw weight; any other unit value
        // goes through UnitConverter.toPounds.
        val unit = (data[OHQMeasurementRecordKey.WeightUnitKey] as String?) ?: ""
        // Stays 0.0f when the record has no weight, and that 0 is both stored and used for any
        // derived BMI.
        var weight = 0.0f

        (data[OHQMeasurementRecordKey.WeightKey] as BigDecimal?)?.toFloat()?.let { rawWeight ->
            weight = if (unit.equals("kg", ignoreCase = true)) {
                rawWeight
            } else {
                UnitConverter.toPounds(rawWeight)
            }
        }
        vitalData["IXDADEXWeightKey"] = weight

        // Without a reported BMI, derive it from the weight and the profile height
        (data[OHQMeasurementRecordKey.BMIKey] as Double?)?.let { bmi ->
            vitalData["IXDADEXWeightBMIKey"] = bmi
        } ?: run {
            // The weight passed here is the value after the unit step, so for a non-kg record the
            // toPounds result is what reaches the BMI calculation.
            vitalData["IXDADEXWeightBMIKey"] = calculateBmi(weight)
        }

        (data[OHQMeasurementRecordKey.TimeStampKey] as String?)?.let { timeStamp ->
            vitalData["IXDADEXVitalDataMeasurementStartDateKey"] =
                ForesightDateUtils.parseToMillis(timeStamp, "yyyy-MM-dd HH:mm:ss")
        } ?: run {
            // Without a timestamp the key still gets an integer 0, so every output map carries a
            // start date.
            vitalData["IXDADEXVitalDataMeasurementStartDateKey"] = 0
        }

        output.add(vitalData)
    }

    return output
}

fun convertBloodPressureRecords(vitals: ArrayList<HashMap<Any, Any>>): ArrayList<HashMap<String, Any>> {
    val output = ArrayList<HashMap<String, Any>>()

    for (data in vitals) {
        // Unlike the weight path, a reading missing from the record leaves its key out of the
        // output map entirely.
        val vitalData = HashMap<String, Any>()

        (data[OHQMeasurementRecordKey.DiastolicKey] as BigDecimal?)?.toLong()?.let {
            // toLong drops any fraction, e.g. a BigDecimal of 79.6 is stored as 79.
            vitalData["IXDADEXVitalDataDiastolicKey"] = it
        }
        (data[OHQMeasurementRecordKey.SystolicKey] as BigDecimal?)?.toLong()?.let {
            vitalData["IXDADEXVitalDataSystolicKey"] = it
        }
        (data[OHQMeasurementRecordKey.PulseRateKey] as BigDecimal?)?.toLong()?.let {
            vitalData["IXDADEXVitalDataPulseKey"] = it
        }
        (data[OHQMeasurementRecordKey.MeanArterialPressureKey] as BigDecimal?)?.toLong()?.let {
            // Mean arterial pressure and the sequence number below are stored as strings of the
            // truncated value rather than as longs.
            vitalData["IXDADEXVitalDataMeanArterialPressureKey"] = it.toString()
        }
        (data[OHQMeasurementRecordKey.SequenceNumberKey] as BigDecimal?)?.toLong()?.let {
            vitalData["IXDADEXVitalDataSequenceKey"] = it.toString()
        }
        (data[OHQMeasurementRecordKey.TimeStampKey] as String?)?.let { timeStamp ->
            vitalData["IXDADEXVitalDataMeasurementStartDateKey"] =
                ForesightDateUtils.parseToMillis(timeStamp, "yyyy-MM-dd HH:mm:ss")
        } ?: run {
            vitalData["IXDADEXVitalDataMeasurementStartDateKey"] = 0
        }

        // The element type is not checked at runtime, so the cast only confirms the value is an
        // EnumSet; each status it contains is then matched.
        @Suppress("UNCHECKED_CAST")
        (data[OHQMeasurementRecordKey.BloodPressureMeasurementStatusKey] as EnumSet<OHQBloodPressureMeasurementStatus>?)?.forEach { status ->
            when (status) {
                // Flags are only ever set to 1; a status that is absent, or not listed here, adds
                // no key.
                OHQBloodPressureMeasurementStatus.CuffTooLoose -> vitalData["IXDADEXVitalDataCuffFlagKey"] = 1
                OHQBloodPressureMeasurementStatus.BodyMovementDetected -> vitalData["IXDADEXVitalDataMovementFlagKey"] = 1
                // An irregular pulse sets two separate keys, both to 1.
                OHQBloodPressureMeasurementStatus.IrregularPulseDetected -> {
                    vitalData["IXDADEXVitalDataIrregularPulseDetectionFlagKey"] = 1
                    vitalData["IXDADEXVitalDataIrregularFlagKey"] = 1
                }
                OHQBloodPressureMeasurementStatus.ImproperMeasurementPosition -> vitalData["IXDADEXVitalDataPositionDetectionFlagKey"] = 1
                else -> {}
            }
        }

        output.add(vitalData)
    }

    return output
}

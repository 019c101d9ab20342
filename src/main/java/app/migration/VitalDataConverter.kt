/*
 * Turns groups of migrated device readings into app vital records. toVitalRecords picks a builder
 * by category string, and each builder makes one record for each non-empty list in the map. A
 * builder takes the time and device fields from the first reading of a group, then walks every
 * reading and routes it by matching its deviceType against codes returned by lookupCode. Most
 * numeric readings go through scaledValue, which applies the reading's power-of-ten exponent,
 * while a few fields copy resultCode or count without scaling. The object holds no state, so its
 * calls can come in any order.
 */
package app.migration

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.toScaledInt
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.VitalDataForMigration
import kotlin.math.pow

object VitalDataConverter {

    /* converts an account vital data to foresight vital data */
   fun toVitalRecords(groupedRecords: HashMap<Long, MutableList<VitalDataForMigration>>, vitalDataCategory:String): ArrayList<Any> {
        // Matching is exact and case-sensitive: any category other than WEIGHT, OXYGEN or BP,
        // including an unknown or misspelled one, is built as temperature records. The list is
        // typed as Any, so callers must cast each element to the record class of the category they
        // asked for.
        return when(vitalDataCategory){

           "WEIGHT" -> {
               buildWeightRecords(groupedRecords);
            }
           "OXYGEN" -> {
               buildOxygenRecords(groupedRecords);
            }
           "BP" -> {
               buildBloodPressureRecords(groupedRecords)
            }
           else -> {
               buildTemperatureRecords(groupedRecords);
           }

        }

    }

    /* convert blood pressure vital data */
    private fun buildBloodPressureRecords(accountVitalData: HashMap<Long, MutableList<VitalDataForMigration>>): ArrayList<Any>{
        val result = ArrayList<Any>()

        // Records come out in HashMap iteration order, which is unspecified, so they are not
        // sorted by time; a key whose list is empty yields no record at all.
        for (entry in accountVitalData.entries){
            val multiValueBP = entry.value
            if(multiValueBP.isNotEmpty()) {
                val bloodPressure = BloodPressure().apply {
                    // All header fields come from the first reading of the group; the remaining
                    // readings only supply measurement values in the loop below.
                    date = multiValueBP.first().startTime
                    // isManual is decided by DeviceNameMatcher from the first reading's
                    // serialNumber, while the other three builders always set it to false.
                    isManual = DeviceNameMatcher.isOgscDevice(multiValueBP.first().serialNumber);
                    localTime = ForesightDateUtils.parseLocalToMillis(multiValueBP.first().endTime.toString())
                    // The offset is the local clock time parsed from endTime minus startTime; for
                    // example, a localTime of 1,003,600,000 and a date of 1,000,000,000 give
                    // 3,600,000 ms.
                    timeZone = localTime - date
                    deviceModel = multiValueBP.first().serialNumber
                    deviceSerialID = multiValueBP.first().modelName
                    isSynced = false;
                    for (customZamper in multiValueBP){
                        // Branch conditions are function calls, so they are checked top to bottom
                        // and the first equal code wins. A later reading with the same deviceType
                        // overwrites the value set by an earlier one. A name absent from the code
                        // map yields -1, so its branch only matches readings whose deviceType is
                        // -1.
                        when(customZamper.deviceType){

                            lookupCode("SYSTOLIC") -> {
                                // toLong truncates the scaled float: resultCode 1205 with unitCode
                                // -1 scales to 120.5 and is stored as 120.
                                systolic = scaledValue(customZamper).toLong()
                            }

                            lookupCode("DIASTOLIC") ->{
                                diastolic = scaledValue(customZamper).toLong()
                            }

                            lookupCode("PULSE") ->{
                                pulse = scaledValue(customZamper).toLong()
                            }

                            lookupCode("POSITION") -> {
                                positioningIndicator = scaledValue(customZamper).toLong()
                            }

                            lookupCode("ROOM_TEMPERATURE") -> {
                                // Stored as the raw resultCode in text form, with no decimal
                                // scaling applied.
                                roomTemperature = customZamper.resultCode.toString()
                            }

                            lookupCode("IRREGULAR_HEARTBEAT")->{
                                // Only a scaled value of exactly 1 is kept; any other value, such
                                // as 2 or 0, is stored as 0.
                                irregularFlag = if(scaledValue(customZamper).toLong() == 1L ) scaledValue(customZamper).toLong() else 0L
                            }

                            lookupCode("MOVEMENT_ERROR") -> {
                                // Same rule as the irregular flag: only a scaled value of exactly
                                // 1 is kept, and anything else becomes 0.
                                movementFlag = if(scaledValue(customZamper).toLong() == 1L ) scaledValue(customZamper).toLong() else 0L
                            }

                            lookupCode("CUFF_WRAP_GUIDE") -> {
                                cuffFlagKey = scaledValue(customZamper).toLong()
                            }

                            lookupCode("NUMBER_OF_CONTINUOUS_MEASUREMENT") -> {
                                consecutiveMeasurement = scaledValue(customZamper).toLong()
                            }

                            lookupCode("MEAN_ARTERIAL_PRESSURE") -> {
                                meanArticialPressure = scaledValue(customZamper).toLong()
                            }

                            lookupCode("POSSIBLE_AFIB_DETECTION_FLAG") -> {
                                atrialFibrillationDetectionFlagKey = scaledValue(customZamper).toLong()

                            }

                            lookupCode("NUMBER_OF_IRREGULAR_HEARTBEAT") -> {
                                countIrregularHeartBeat = scaledValue(customZamper).toLong()

                            }

                            lookupCode("NUMBER_OF_DETECTED_IRREGULAR_HEARTBEAT") -> {
                                countIrregularHeartBeat = scaledValue(customZamper).toLong()
                            }

                            lookupCode("IRREGULAR_PULSE_DETECTION_FLAG") -> {
                                irregularPulseDetectionFlag = scaledValue(customZamper).toLong()
                            }

                            lookupCode("MOVEMENT_ERROR_SYMBOL_DETECTION_FLAG") -> {
                                movementDetectionFlagKey = scaledValue(customZamper).toLong()
                            }

                            lookupCode("CUFF_WRAP_GUIDE_DETECTION_FLAG") -> {
                                cuffWrapDetectionFlagKey = scaledValue(customZamper).toLong()
                            }

                            lookupCode("NUMBER_OF_DETECTED_ARTIFACT") -> {
                                artificatDetection = scaledValue(customZamper).toLong()
                            }

                            lookupCode("MEASUREMENT_MODE") -> {
                                // Reads the reading's count instead of its resultCode and passes
                                // it through mapMeasurementMode, so no decimal scaling happens
                                // here.
                                measurementMode = mapMeasurementMode(customZamper.count)
                            }

                        }

                    }

                }

                result.add(bloodPressure);
            }
        }
        return result
    }

    private fun mapMeasurementMode(count: Int): Int{

        // Four raw counts are remapped to small codes: 514 gives 2, 2050 gives 3, 2562 gives 4 and
        // 4 gives 5; any other count, such as 7, is returned unchanged.
        return when(count){

            514 ->{
                2
            }
            2050 ->{
                3
            }

            2562 ->{
               4
            }
            4 ->{
                5
            }
            else ->{
                count;
            }
        }
    }
    /* convert oxygen vital data */
    private  fun buildOxygenRecords(accountVitalData: HashMap<Long, MutableList<VitalDataForMigration>>) : ArrayList<Any>{

        val result = ArrayList<Any>()

        for (entry in accountVitalData.entries){
            val multiValueBP = entry.value
            if(multiValueBP.isNotEmpty()) {
                val oxygen = Oxygen().apply {
                    date = multiValueBP.first().startTime
                    isManual = false;
                    localTime = ForesightDateUtils.parseLocalToMillis(multiValueBP.first().endTime.toString())
                    // Same offset rule as blood pressure: localTime parsed from endTime minus the
                    // startTime stored in date.
                    timeZone = localTime - date
                    deviceModel = multiValueBP.first().serialNumber
                    deviceSerialID = multiValueBP.first().modelName
                    isSynced = false;
                    for (customZamper in multiValueBP){
                        when(customZamper.deviceType){

                            lookupCode("OXYGEN_SATURATION") -> {
                                // Both oxygen values are truncated toward zero, so a scaled value
                                // of 97.9 is stored as 97; readings of any other deviceType are
                                // ignored.
                                oxygenLevel = (scaledValue(customZamper)).toLong()
                            }

                            lookupCode("PULSE_RATE") -> {
                                pulse = (scaledValue(customZamper)).toLong()
                            }

                        }

                    }
                }
                result.add(oxygen);
            }
        }

        return result
    }

    /* convert weight vital data*/
    private  fun buildWeightRecords(accountVitalData: HashMap<Long, MutableList<VitalDataForMigration>>): ArrayList<Any>{

        val result = ArrayList<Any>()

        for (entry in accountVitalData.entries){
            val multiValueBP = entry.value
            if(multiValueBP.isNotEmpty()) {
                val weight = Weight().apply {
                    // Weight stores its start time in startDate, which the offset below subtracts
                    // from localTime.
                    startDate = multiValueBP.first().startTime
                    isManual = false;
                    localTime = ForesightDateUtils.parseLocalToMillis(multiValueBP.first().endTime.toString())
                    timeZone = localTime - startDate
                    deviceModel = multiValueBP.first().serialNumber
                    deviceSerialID = multiValueBP.first().modelName
                    isSynced = false
                    for (customZamper in multiValueBP){
                        when(customZamper.deviceType){

                            lookupCode("WEIGHT") -> {
                              // Weight, body fat percentage, BMI and skeletal muscle percentage
                              // keep the scaled float without truncation; for example, resultCode
                              // 655 with unitCode -1 gives 65.5.
                              measurement = scaledValue(customZamper)
                            }

                            lookupCode("RESTING_METABOLISM") -> {
                                // Resting metabolism and body fat classification skip scaledValue
                                // and take resultCode as is, ignoring the reading's unitCode.
                                restingMetabolism = (customZamper.resultCode).toDouble()
                            }

                            lookupCode("BODY_FAT_LEVEL_CLASSIFICATION") -> {
                                bodyFatLevel = customZamper.resultCode.toDouble()
                            }

                            lookupCode("BODY_FAT_PERCENTAGE") -> {
                                bodyFatPercentage = (scaledValue(customZamper))
                            }

                            lookupCode("BMI") -> {
                                bmi = (scaledValue(customZamper))
                            }

                            lookupCode("SKELETAL_MUSCLE_PERCENTAGE") -> {
                                skeletalMusclePercentage = (scaledValue(customZamper))
                            }

                            lookupCode("VISCERAL_FAT_LEVEL_1") -> {
                                // Both visceral fat values are scaled first and then widened from
                                // Float to Double for the record's fields.
                                visceralFatLevel = (scaledValue(customZamper)).toDouble()
                            }

                            lookupCode("VISCERAL_FAT_LEVEL_2") -> {
                                visceralFatLevelClassification = (scaledValue(customZamper)).toDouble()
                            }

                        }

                    }
                }
                result.add(weight);
            }
        }

        return result
    }

    /* convert temperature vital data */
    private  fun buildTemperatureRecords(accountVitalData: HashMap<Long, MutableList<VitalDataForMigration>>):ArrayList<Any>{

        val result = ArrayList<Any>()

        for (entry in accountVitalData.entries){
            val multiValueBP = entry.value
            if(multiValueBP.isNotEmpty()) {
                val temperature = Temperature().apply {
                    date = multiValueBP.first().startTime
                    isManual = false;
                    localTime = ForesightDateUtils.parseLocalToMillis(multiValueBP.first().endTime.toString())
                    timeZone = localTime - date
                    deviceModel = multiValueBP.first().serialNumber
                    deviceSerialID = multiValueBP.first().modelName
                    isSynced = false
                    for (customZamper in multiValueBP){
                        when(customZamper.deviceType){

                            lookupCode("TEMPERATURE") -> {
                                // The scaled float is kept as is, e.g. resultCode 365 with
                                // unitCode -1 gives 36.5.
                                this.temperature = scaledValue(customZamper)
                                // sample rate 12288 marks Celsius (unit 0), anything else Fahrenheit (unit 1)
                                temperatureUnit = if(12288 == customZamper.sampleRate) 0 else 1

                            }

                        }

                        // This line runs after every reading, not only TEMPERATURE ones, so the
                        // final value reflects the temperature and unit left by the last pass.
                        // With unit 0 the scaled temperature is copied unchanged; otherwise it
                        // goes through toScaledInt.
                        this.temperatureInCelsius = if(this.temperatureUnit == 0) this.temperature else toScaledInt(this.temperature);

                    }
                }
                result.add(temperature);
            }
        }

        return result
    }

    /* Helper Function to search device code */
    private fun lookupCode(name : String) : Int{
       // The map is consulted on every call, which happens once per branch tried for each reading;
       // a missing name yields -1 instead of throwing.
       return DeviceCodeMap.deviceCodeMap[name] ?: -1
    }

    /*
    * convert device value based on decimal point position. The formula is resultCode * 10^unitCode
    * */

    private fun scaledValue(zamper: VitalDataForMigration): Float {
        // unitCode is a power-of-ten exponent: resultCode 365 with unitCode -1 gives 36.5,
        // unitCode 0 leaves 365 unchanged, and unitCode 1 gives 3650. The Double product is
        // narrowed to Float, which can lose precision for large values.
        val value = zamper.resultCode * 10.0.pow(zamper.unitCode.toDouble())
        return value.toFloat();
    }

}

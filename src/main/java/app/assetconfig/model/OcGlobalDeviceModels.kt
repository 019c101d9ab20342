/*
 * Holds per-category lists of device model names that Gson fills from JSON keys such as BP_MODELS;
 * a key absent from the JSON leaves its list null.
 */
package app.assetconfig.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OcGlobalDeviceModels(
    @SerializedName("BP_MODELS")
    @Expose
    var bpModels: ArrayList<String>? = null,

    @SerializedName("WEIGHT_MODELS")
    @Expose
    var weightModels: ArrayList<String>? = null,

    @SerializedName("ACTIVITY_MODELS")
    @Expose
    var activityModels: ArrayList<String>? = null,

    @SerializedName("THERMOMETER_MODELS")
    @Expose
    var thermometerModels: ArrayList<String>? = null,

    @SerializedName("PULSE_OXIMETER_MODELS")
    @Expose
    var pulseOximeterModels: ArrayList<String>? = null
){
    /**
     * Labels each list as ...Devices rather than by its property name, so log output differs from
     * the field names.
     */
    override fun toString(): String {
        return "OCGlobalDeviceModels(bpDevices=$bpModels, weightDevices=$weightModels, " +
                "activityDevices=$activityModels, thermometerDevices=$thermometerModels, " +
                "pulseOximeterDevices=$pulseOximeterModels)"
    }

}

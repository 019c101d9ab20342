/*
 * Nullable blood pressure values with a numeric type and text category.
 */
package settings.model

data class BpValues(
    var systolic : Int? = null,
    var diastolic : Int? = null,
    var bpType : Int? = null,
    var bpCategory : String? = null
)

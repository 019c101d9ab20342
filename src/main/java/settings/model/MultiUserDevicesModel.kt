/*
 * Per-user slot state: a user number string plus registered and selected flags.
 */
package settings.model

data class MultiUserDevicesModel(
    var userNumber : String? = null,
    var userRegistered : Boolean = false,
    var userSelected : Boolean = false
)

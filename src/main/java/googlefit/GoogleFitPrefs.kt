/*
 * Wraps PreferenceStore with typed Boolean flags for Google Fit. The flags cover whether Fit is
 * enabled, whether Kardia and OC blood-pressure data are available, and whether the heart-rate or
 * sleep permission prompt was canceled. Each getter reads a missing value as false.
 */
package googlefit

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class GoogleFitPrefs(private val context: Context) {

    private val prefs = PreferenceStore

    init{
        // Runs for every new instance, so init is called with the given context before any flag is
        // read or written.
        prefs.init(context)
    }

    var isGoogleFitEnabled: Boolean
        get() = prefs.getValue("google_fit", false) == true
        set(isEnabled) {
            prefs.putValue("google_fit", isEnabled)

            // Turning Fit off also removes both blood-pressure availability flags, so they read
            // false again. The two permission-canceled flags are kept.
            if (!isEnabled) { //clear if disabled
                prefs.removeValue("google_fit_kardia_bp_data_available")
                prefs.removeValue("google_fit_oc_bp_data_available")
            }
        }


    var isKardiaBpDataAvailable: Boolean
        get() = prefs.getValue("google_fit_kardia_bp_data_available", false) == true
        set(available) { prefs.putValue("google_fit_kardia_bp_data_available", available) }

    var isOcBpDataAvailable: Boolean
        get() = prefs.getValue("google_fit_oc_bp_data_available", false) == true
        set(available) { prefs.putValue("google_fit_oc_bp_data_available", available) }

    var isHeartRatePermissionCanceled: Boolean
        get() = prefs.getValue("google_fit_permission_heart_rate_canceled", false) == true
        set(canceled) { prefs.putValue("google_fit_permission_heart_rate_canceled", canceled) }

    var isSleepPermissionCanceled: Boolean
        get() = prefs.getValue("google_fit_permission_sleep_canceled", false) == true
        set(canceled) { prefs.putValue("google_fit_permission_sleep_canceled", canceled) }
}

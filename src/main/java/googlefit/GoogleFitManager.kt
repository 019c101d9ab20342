/*
 * Links the app to Google Fit. It checks which Fit data permissions the last signed-in Google
 * account holds, asks for missing ones through an activity, and turns the feature on or off. Each
 * check and request builds a fresh FitnessOptions set: the full list, a read-only basic list, or a
 * sleep or heart-rate subset. Every permission request uses request code 1, so the calling
 * activity sees the same code whatever was asked for.
 */
package googlefit

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.HealthDataTypes
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions

object GoogleFitManager {

    /**
     * Returns the object itself, so instance and GoogleFitManager are the same thing.
     */
    val instance: GoogleFitManager
        get() = this

    /**
     * Fixed at false; nothing here reports Fit as unavailable.
     */
    val isUnavailable: Boolean
        get() = false

    /**
     * True only when the stored flag is on and isRpmUser is false. An RPM user therefore sees Fit
     * as disabled even with the flag on.
     */
    val isEnabled: Boolean
        get() = GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled && !UserProfileManager.isRpmUser()

    // second argument of each data type is the access mode: 0 = read, 1 = write
    private fun buildFitnessOptions(): FitnessOptions {
        // Full set used by requestAllPermissions and hasAllPermissions. It asks for read and write
        // access to steps, distance, calories, blood pressure and heart rate, but only write
        // access to weight and sleep.
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 1)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, 1)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, 1)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, 0)
                .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, 1)
                .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, 0)
                .addDataType(DataType.TYPE_WEIGHT, 1)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, 1)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, 0)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, 1)
                .build()
    }

    private fun buildBasicOptions(): FitnessOptions {
        // Read-only subset shared by hasBasicPermissions and requestBasicPermissions, so the check
        // and the request cover the same four types.
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, 0)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, 0)
                .build()
    }

    /**
     * Read again on every access, so it follows sign-in and sign-out. It is null when no account
     * has signed in.
     */
    val signedInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(ForesightApplication.getInstance())

    /**
     * Checked against the full set, so a single missing type makes this false.
     */
    private val hasAllPermissions: Boolean
        get() = GoogleSignIn.hasPermissions(signedInAccount, buildFitnessOptions())

    fun hasBasicPermissions(): Boolean {
        return GoogleSignIn.hasPermissions(signedInAccount, buildBasicOptions())
    }

    /**
     * Checks only write access to sleep segments, the same access that requestPermissions asks for
     * with SLEEP_DATA.
     */
    fun hasSleepPermissions(): Boolean {
        val options = FitnessOptions.builder()
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, 1)
                .build()

        return GoogleSignIn.hasPermissions(signedInAccount, options)
    }

    /**
     * Requires both read and write access to heart rate, the pair that requestPermissions asks for
     * with HEART_RATE.
     */
    fun hasHeartRatePermissions(): Boolean {
        return GoogleSignIn.hasPermissions(signedInAccount, FitnessOptions.builder()
                .addDataType(DataType.TYPE_HEART_RATE_BPM, 0)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, 1)
                .build()
        )
    }

    /**
     * Does nothing when no account is signed in. Otherwise it disables Fit for that account, then
     * revokes the app's Google sign-in grant through a client built with the default sign-in
     * options. The stored enabled flag is left unchanged here.
     */
    fun revokeAccess(context: Context) {
        //Logout from Google Fit.
        val account = signedInAccount
        if (account != null) {
            Fitness.getConfigClient(context, account).disableFit()
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()

            GoogleSignIn.getClient(ForesightApplication.getInstance(), options).revokeAccess()
        }
    }

    fun requestBasicPermissions(activity: AppCompatActivity) {
        GoogleSignIn.requestPermissions(activity, 1, this.signedInAccount, buildBasicOptions())
    }

    fun requestAllPermissions(activity: AppCompatActivity) {
        // Skips the dialog when every type in the full set is already granted.
        if (!hasAllPermissions) {
            GoogleSignIn.requestPermissions(activity, 1, this.signedInAccount, buildFitnessOptions())
        }
    }

    fun enableGoogleFit() {
        // Sets the flag only when an account is signed in. With no account it returns early and
        // the flag stays as it was.
        val account = signedInAccount ?: return

        GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled = true
    }

    /**
     * Builds the request from the tokens in permissionData. SLEEP_DATA adds write access to sleep,
     * HEART_RATE adds read and write access to heart rate, and other strings are ignored. For
     * example, a list holding only HEART_RATE asks for just the two heart-rate entries.
     */
    fun requestPermissions(activity: AppCompatActivity, permissionData: ArrayList<String>) {
        val options = FitnessOptions.builder()

        if (permissionData.contains("SLEEP_DATA")) {
            options.addDataType(DataType.TYPE_SLEEP_SEGMENT, 1)
        }

        if (permissionData.contains("HEART_RATE")) {
            options.addDataType(DataType.TYPE_HEART_RATE_BPM, 0)
                    .addDataType(DataType.TYPE_HEART_RATE_BPM, 1)
        }

        val account = signedInAccount
        GoogleSignIn.requestPermissions(activity, 1, account, options.build())
    }
}

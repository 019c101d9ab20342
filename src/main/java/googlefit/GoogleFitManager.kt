package googlefit

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.d
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import j.c.a.a.c.e

object GoogleFitManager {

    val instance: GoogleFitManager
        get() = this

    /**
     * This is always false.
     */
    val isUnavailable: Boolean
        get() = false

    /**
     * Both the stored flag and a non-RPM user are required, so RPM users always read as disabled.
     */
    val isEnabled: Boolean
        get() = GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled && !UserProfileManager.isRpmUser

    // second argument of each data type is the access mode: 0 = read, 1 = write
    private fun buildFitnessOptions(): e {
        // This is the full set. hasAllPermissions is true only when every pair here is granted.
        return e.b()
                .a(DataType.e, 0)
                .a(DataType.e, 1)
                .a(DataType.r, 0)
                .a(DataType.r, 1)
                .a(DataType.K, 1)
                .a(DataType.K, 0)
                .a(d.a, 1)
                .a(d.a, 0)
                .a(DataType.z, 1)
                .a(DataType.i, 1)
                .a(DataType.n, 0)
                .a(DataType.n, 1)
                .a()
    }

    /**
     * This holds only the read entries from the full set and is used for minimal access.
     */
    private fun buildBasicOptions(): e {
        return e.b()
                .a(DataType.e, 0)
                .a(DataType.r, 0)
                .a(DataType.K, 0)
                .a(DataType.n, 0)
                .a()
    }

    val signedInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(ForesightApplication.getInstance())

    private val hasAllPermissions: Boolean
        get() = GoogleSignIn.hasPermissions(signedInAccount, buildFitnessOptions())

    fun hasBasicPermissions(): Boolean {
        return GoogleSignIn.hasPermissions(signedInAccount, buildBasicOptions())
    }

    fun hasSleepPermissions(): Boolean {
        val options = e.b()
                .a(DataType.i, 1)
                .a()

        return GoogleSignIn.hasPermissions(signedInAccount, options)
    }

    fun hasHeartRatePermissions(): Boolean {
        return GoogleSignIn.hasPermissions(signedInAccount, e.b()
                .a(DataType.n, 0)
                .a(DataType.n, 1)
                .a()
        )
    }

    /**
     * This does nothing when no account is signed in.
     */
    fun revokeAccess(context: Context) {
        //Logout from Google Fit.
        val account = signedInAccount
        if (account != null) {
            j.c.a.a.c.d.a(context, account).h()
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.p)
                    .b()
                    .build()

            GoogleSignIn.getClient(ForesightApplication.getInstance(), options).j()
        }
    }

    fun requestBasicPermissions(activity: AppCompatActivity) {
        // Every request here uses request code 1, so a result handler cannot tell them apart by
        // code.
        GoogleSignIn.requestPermissions(activity, 1, this.signedInAccount, buildBasicOptions())
    }

    fun requestAllPermissions(activity: AppCompatActivity) {
        // The prompt is skipped when the full set is already granted.
        if (!hasAllPermissions) {
            GoogleSignIn.requestPermissions(activity, 1, this.signedInAccount, buildFitnessOptions())
        }
    }

    fun enableGoogleFit() {
        // Without a signed-in account, the enabled flag stays unchanged.
        val account = signedInAccount ?: return

        GoogleFitPrefs(ForesightApplication.getInstance()).isGoogleFitEnabled = true
    }

    /**
     * Only SLEEP_DATA and HEART_RATE add entries. Other strings are ignored, and an empty list
     * still sends a request.
     */
    fun requestPermissions(activity: AppCompatActivity, permissionData: ArrayList<String>) {
        val options = e.b()

        if (permissionData.contains("SLEEP_DATA")) {
            options.a(DataType.i, 1)
        }

        if (permissionData.contains("HEART_RATE")) {
            options.a(DataType.n, 0)
                    .a(DataType.n, 1)
        }

        // This may be null, because no sign-in check is made before requesting.
        val account = signedInAccount
        GoogleSignIn.requestPermissions(activity, 1, account, options.a())
    }
}

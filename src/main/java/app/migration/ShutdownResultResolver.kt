/*
 * Builds the deep link that asks the legacy app to shut down and turns the link it sends back into
 * the next migration state, recording in MigrationPrefs whether the legacy app is now disabled.
 */
package app.migration

import android.net.Uri
import app.migration.model.MigrationState
import com.elvodor.foresight.global.app.ForesightApplication

internal object ShutdownResultResolver {

    /**
     * Created once, on first use of the object, from the application instance.
     */
    private val migrationPrefs = MigrationPrefs(ForesightApplication.instance)

    /**
     * Builds the URL that asks the legacy app to shut down.
     */
    fun buildShutdownUrl(): String {
        val shutDownUri = Uri.Builder().apply {
            scheme("legacyapp")
            authority("application_shutdown")
            appendQueryParameter("appName", "US%2FCAN")
            appendQueryParameter("returnUrl", "legacy-app")
        }.build()

        // Appended after build so these escapes are not encoded again; joined to the returnUrl
        // value they form legacy-app%3A%2F%2Fshutdown_result, whose host is the one
        // resolveShutdownResult matches.
        return shutDownUri.toString() + "%3A%2F%2Fshutdown_result"
    }

    /**
     * Reads the shutdown result, stores whether it succeeded and returns the matching state.
     * Result 0 and -106 count as success; any other case is a failure.
     */
    fun resolveShutdownResult(
        shutdownResultUri: Uri?
    ): MigrationState {
        var isSuccess = false

        if (shutdownResultUri?.query != null) {
            when (shutdownResultUri.host) {
                "shutdown_result" -> {
                    val resultId =
                        shutdownResultUri.getQueryParameter("result")?.toInt()

                    if ((resultId == 0) || (resultId == -106)) {
                        isSuccess = true
                    }

                    migrationPrefs.setOcGlobalDisabled(isSuccess)

                    return if (isSuccess) {
                        MigrationManager.buildCompletedState(ForesightApplication.instance)
                    } else {
                        MigrationDialogs.buildRedirectDialog(
                            ForesightApplication.instance
                        )
                    }
                }
            }
        }

        // Reached when the query is absent or the host differs: stores false and shows the
        // redirect dialog.
        migrationPrefs.setOcGlobalDisabled(isSuccess)
        return MigrationDialogs.buildRedirectDialog(ForesightApplication.instance)
    }
}

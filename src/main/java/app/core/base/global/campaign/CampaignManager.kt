package app.core.base.global.campaign

import android.content.Context
import java.io.File

/**
 * Campaign content downloaded for the signed-in user, kept in the app's files under "campaign".
 */
object CampaignManager {

    /**
     * Deletes every downloaded campaign file, as on sign-out.
     */
    fun deleteDownloadedFiles(context: Context) {
        File(context.filesDir, "campaign").deleteRecursively()
    }
}

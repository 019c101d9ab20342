/*
 * Implements the LogFileStrategy used by FileLogger by keeping two log file names in
 * PreferenceStore, one under "FIRST_LOG_FILE_" and one under "SECOND_LOG_FILE". Each name is
 * created lazily from the current time at minute resolution and then persisted. On each call,
 * rotateAndGetFileName measures both files in the log directory and picks the file to write to:
 * the first until it reaches 1 MB, then the second. Once the pair reaches 2 MB, the first file is
 * dropped and the second takes its place. The setters let LogUtils.clearLogs blank both names so
 * that fresh ones are generated.
 */
package app.logging

import android.content.Context
import android.text.TextUtils
import app.filelog.LogFileStrategy
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.PreferenceStore
import java.io.File
import java.util.Calendar

class LogFileManager(private val context: Context) : LogFileStrategy {
    private var preferences = PreferenceStore

    init {
        preferences.init(context)
    }

    private fun getFileName(key: String): String {
        // An empty or missing stored name is replaced by a "yyyy-MM-dd_HH-mm" timestamp of now,
        // which is saved. Later calls therefore return the same name until the key is cleared.
        var fileName = preferences.getValue(key, "") as String?
        if (TextUtils.isEmpty(fileName)) {
            fileName = ForesightDateUtils.formatWithLocale("yyyy-MM-dd_HH-mm", Calendar.getInstance().time.time) ?: ""
            preferences.putValue(key, fileName)
        }
        val packageName = context.packageName
        // The full name is the package name, then the timestamp, then "_log_file.txt", with no
        // separator between the package name and the timestamp.
        return "${packageName}${fileName}_log_file.txt"
    }

    override fun formatLogEntry(
        epochTime: Long,
        level: String,
        tag: String,
        log: String
    ): String {
        // The entry is the epochTime formatted as "MM-dd HH:mm:ss", then the tag and the message,
        // with a trailing space. The level argument is not written.
        val formattedDate = ForesightDateUtils.formatWithLocale("MM-dd HH:mm:ss", epochTime)
        return "$formattedDate $tag: $log "
    }

    fun setSecondLogFileName(value: String) {
        preferences.putValue("SECOND_LOG_FILE", value)
    }

    override fun rotateAndGetFileName(epochTime: Long): String {
        var firstFileName = getFileName("FIRST_LOG_FILE_")
        var secondFileName = getFileName("SECOND_LOG_FILE")

        // Both keys can resolve to the same name when they are created within the same minute. The
        // second is then treated as absent, so one file is not counted or used twice.
        if (firstFileName.equals(secondFileName, ignoreCase = true)) {
            secondFileName = ""
        }

        val logDir = LogUtils.getLogDirectory(context)
        val firstFile = File(logDir, firstFileName)
        val secondFile = if (!TextUtils.isEmpty(secondFileName)) File(logDir, secondFileName) else null

        // A file that does not exist yet counts as 0 bytes toward the total.
        val totalSize = (if (firstFile.exists()) firstFile.length() else 0L) +
                (if (secondFile != null && secondFile.exists()) secondFile.length() else 0L)

        return when {
            // If total size of both files is greater than or equal to 2MB
            totalSize >= 2 * 1024 * 1024 -> {
                if (firstFile.exists() && secondFile?.exists() == true) {
                    if (firstFile.delete()) {
                        // Shift to second log file
                        firstFileName = preferences.getValue("SECOND_LOG_FILE", "") as String? ?: ""
                        // After a successful delete, the second name moves into the first key and
                        // the second key is emptied, so the next getFileName call creates a new
                        // second name.
                        preferences.putValue("FIRST_LOG_FILE_", firstFileName)
                        preferences.putValue("SECOND_LOG_FILE", "")
                        firstFileName = secondFileName
                    }
                }
                firstFileName
            }
            // If the size of first file is greater than or equal to 1MB, start using second file
            firstFile.length() >= 1 * 1024 * 1024 -> {
                // When no separate second file is set, clearing the key makes getFileName create and
                // store a fresh timestamped name.
                if (TextUtils.isEmpty(secondFileName)) {
                    preferences.putValue("SECOND_LOG_FILE", "")
                }
                getFileName("SECOND_LOG_FILE")
            }
            else -> firstFileName
        }
    }

    fun setFirstLogFileName(value: String) {
        preferences.putValue("FIRST_LOG_FILE_", value)
    }
}

package app.filelog.config

import android.content.Context
import app.filelog.LogFileStrategy
import java.io.File

/** What the file logger writes: entries at or above logLevel, as lines in files of logDirectory. */
class LogConfig(val logLevel: Int, val enabled: Boolean, val logDirectory: File, val fileStrategy: LogFileStrategy?)

class LogConfigBuilder(private val context: Context) {
    private var logLevel = 0
    private var enabled = false
    private var logDirectory: File? = null
    private var fileStrategy: LogFileStrategy? = null

    fun setLogLevel(level: Int) = apply { logLevel = level }
    fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
    fun setLogDirectory(directory: File) = apply { logDirectory = directory }
    fun setFileStrategy(strategy: LogFileStrategy) = apply { fileStrategy = strategy }

    /** Without a directory the logs go to "logs" in the app's files. */
    fun build() = LogConfig(logLevel, enabled, logDirectory ?: File(context.filesDir, "logs"), fileStrategy)
}

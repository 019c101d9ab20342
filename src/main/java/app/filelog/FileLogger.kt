package app.filelog

import app.filelog.config.LogConfig
import java.io.File
import java.io.IOException

/**
 * Appends log entries to files in the configured directory, named and formatted by the config's
 * strategy. Nothing is written before init or while disabled.
 */
object FileLogger {
    private var config: LogConfig? = null
    private var enabled = false

    fun init(config: LogConfig) {
        this.config = config
        enabled = config.enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @Synchronized
    fun log(level: Int, levelName: String, tag: String, message: String) {
        val config = config ?: return
        val strategy = config.fileStrategy ?: return
        if (!enabled || level < config.logLevel) return
        val now = System.currentTimeMillis()
        try {
            config.logDirectory.mkdirs()
            File(config.logDirectory, strategy.rotateAndGetFileName(now))
                .appendText(strategy.formatLogEntry(now, levelName, tag, message) + "\n")
        } catch (e: IOException) {
            // A log line that cannot be written is dropped.
        }
    }
}

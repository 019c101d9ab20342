package app.filelog

/** Decides how the file logger names its log files and formats each line. */
interface LogFileStrategy {
    fun formatLogEntry(epochTime: Long, level: String, tag: String, log: String): String

    /** The name of the file that an entry written at epochTime goes to. */
    fun rotateAndGetFileName(epochTime: Long): String
}

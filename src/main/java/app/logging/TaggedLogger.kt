package app.logging

import android.util.Log
import app.filelog.FileLogger

/**
 * The app's tagged log: each message is a format string with %1$s-style arguments.
 */
object TaggedLogger {

    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) {
        val text = if (args.isEmpty()) message else String.format(message, *args)
        Log.i(tag, text)
        // Also kept in the log files that LogUtils sets up and exports.
        FileLogger.log(Log.INFO, "I", tag, text)
    }

    @JvmStatic
    fun info(tag: String, message: String, vararg args: Any?) {
        log(tag, message, *args)
    }
}

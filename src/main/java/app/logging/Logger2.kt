package app.logging

import android.util.Log

/**
 * The app's tagged log: each message is a format string with %1$s-style arguments.
 */
object Logger2 {

    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) {
        Log.i(tag, if (args.isEmpty()) message else String.format(message, *args))
    }

    @JvmStatic
    fun info(tag: String, message: String, vararg args: Any?) {
        log(tag, message, *args)
    }
}

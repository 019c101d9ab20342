package app.logging

import java.util.logging.Logger

/**
 * The app's shared log: a java.util.logging logger for exceptions, and tagged messages written
 * through TaggedLogger.
 */
object AppLogger {

    val logger: Logger = Logger.getLogger(AppLogger::class.java.simpleName)

    fun log(tag: String, message: String, vararg args: Any?) = TaggedLogger.log(tag, message, *args)
}

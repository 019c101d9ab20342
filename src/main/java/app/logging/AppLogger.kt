package app.logging

import java.util.logging.Logger

/**
 * The app's shared log: a java.util.logging logger for exceptions, and tagged messages written
 * through Logger2.
 */
object AppLogger {

    val logger: Logger = Logger.getLogger(AppLogger::class.java.simpleName)

    fun log(tag: String, message: String, vararg args: Any?) = Logger2.log(tag, message, *args)
}

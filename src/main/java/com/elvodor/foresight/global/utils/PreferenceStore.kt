package com.elvodor.foresight.global.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key/value settings, kept in SharedPreferences. Values written with secure = true go to
 * a separate file. init must run before the first read or write; every caller runs it with its own
 * context.
 */
object PreferenceStore {

    private const val PREFERENCES_NAME = "foresight_preferences"
    private const val SECURE_PREFERENCES_NAME = "foresight_secure_preferences"

    private lateinit var preferences: SharedPreferences
    private lateinit var securePreferences: SharedPreferences

    fun init(context: Context) {
        val appContext = context.applicationContext ?: context
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        securePreferences = appContext.getSharedPreferences(SECURE_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    private fun store(secure: Boolean) = if (secure) securePreferences else preferences

    /** The stored value of the default's type, or the default when the key is not set. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T, secure: Boolean = false): T {
        val prefs = store(secure)
        if (!prefs.contains(key)) return defaultValue
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            is Set<*> -> prefs.getStringSet(key, defaultValue as Set<String>)
            else -> prefs.all[key]
        } as T
    }

    /** Stores value under key; null removes the key. */
    fun putValue(key: String, value: Any?, secure: Boolean = false) {
        val editor = store(secure).edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun putLong(key: String, value: Long) = putValue(key, value)

    fun getLong(key: String): Long = getValue(key, 0L)

    fun removeValue(key: String, secure: Boolean = false) {
        store(secure).edit().remove(key).apply()
    }
}

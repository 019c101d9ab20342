/*
 * Keeps settings in two SharedPreferences files named after the package, with "_preferences" and
 * "_secure" appended, read and written by the runtime type of the value. init must run before any
 * other call, because reading either lateinit field earlier throws. The encrypted flag picks the
 * file in getValue and putValue; removeValue, putLong and getLong use the plain file only.
 */
package com.elvodor.foresight.global.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one key-value store. Every preferences class calls init with its context before it
 * reads or writes; values marked encrypted are kept in a separate private file.
 */
object PreferenceStore {

    private lateinit var preferences: SharedPreferences
    private lateinit var securePreferences: SharedPreferences

    fun init(context: Context) {
        val appContext = context.applicationContext ?: context
        preferences = appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)
        securePreferences = appContext.getSharedPreferences(appContext.packageName + "_secure", Context.MODE_PRIVATE)
    }

    private fun store(encrypted: Boolean) = if (encrypted) securePreferences else preferences

    /**
     * Returns the stored value, or defaultValue when the key is absent. The default's type picks
     * the typed getter.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T, encrypted: Boolean = false): T {
        val prefs = store(encrypted)
        // An absent key returns the default before any getter runs; a key stored under another
        // type makes the typed getter throw ClassCastException, e.g. a String read with an Int
        // default.
        if (!prefs.contains(key)) return defaultValue
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Set<*> -> prefs.getStringSet(key, defaultValue as Set<String>)
            else -> prefs.all[key]
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun putValue(key: String, value: Any?, encrypted: Boolean = false): Boolean {
        val editor = store(encrypted).edit()
        // A null value removes the key, so the next getValue returns its default; types without a
        // branch are stored as their toString text and read back only as a String.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        return editor.commit()
    }

    fun removeValue(key: String) {
        // Only the plain file is touched, so a key written with encrypted true stays in place.
        preferences.edit().remove(key).apply()
    }

    fun putLong(key: String, value: Long) {
        putValue(key, value)
    }

    fun getLong(key: String): Long = getValue(key, 0L)
}

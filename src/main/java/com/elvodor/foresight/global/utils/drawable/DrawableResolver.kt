/*
 * Resolves a drawable by its resource name at runtime and prefers a country-specific variant.
 * getDrawable first asks resolveResourceId, which adds "_jp" to the name when the stored country
 * is JP. If that lookup gives 0, getDrawable looks up the plain name instead. Every lookup runs
 * against the application context that is read once, when the object is first initialized.
 */
package com.elvodor.foresight.global.utils.drawable

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import app.prefs.country.CountryPreferences

import com.elvodor.foresight.global.app.ForesightApplication

object DrawableResolver {
    val instance: DrawableResolver get() = this

    private val appContext: Context = ForesightApplication.getAppContext()

    private fun lookupResourceId(name: String?): Int =
            appContext.resources.getIdentifier(name, "drawable", appContext.packageName)

    fun getDrawable(name: String?): Drawable? {
        val targetResourceId = resolveResourceId(name)

        // When the country is JP, "icon" is tried as "icon_jp" first; if that id is 0, "icon" is
        // looked up directly.
        val resourceId = if (targetResourceId == 0) {
            lookupResourceId(name)
        } else {
            targetResourceId
        }
        // An id of 0 means no drawable matched either name, so null is returned without calling
        // ContextCompat.
        return if (resourceId == 0) null else ContextCompat.getDrawable(appContext, resourceId)
    }

    /* Looks up the "_jp" variant of the drawable when the country is JP */
    fun resolveResourceId(name: String?): Int {
        val isJapan = CountryPreferences(appContext)
                .getCountry() == "JP"

        return lookupResourceId(if (isJapan) "${name}_jp" else name)
    }
}

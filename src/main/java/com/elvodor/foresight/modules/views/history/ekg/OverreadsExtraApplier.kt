/*
 * Puts the held overreads list into an intent under KEY_OVERREADS, cast to ArrayList as
 * putParcelableArrayListExtra requires.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Intent
import android.os.Parcelable

internal class OverreadsExtraApplier(private val overreads: List<Parcelable>?) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putParcelableArrayListExtra("KEY_OVERREADS", overreads as ArrayList<out Parcelable>)
    }
}

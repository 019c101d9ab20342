/*
 * Attaches the over-read list to a launch intent as a parcelable array list extra.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.content.Intent
import com.elvodor.foresight.entities.ekg.EKGOverReads

internal class OverReadsIntentSetter(private val overReads: List<EKGOverReads>) : Function1<Intent, Unit> {

    override fun invoke(it: Intent) {
        // The cast succeeds only if the list really is a java.util.ArrayList; any other List
        // implementation throws ClassCastException.
        it.putParcelableArrayListExtra("KEY_OVERREADS", overReads as java.util.ArrayList<out android.os.Parcelable>)
    }

}

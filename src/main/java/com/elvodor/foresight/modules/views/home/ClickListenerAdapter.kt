/*
 * Adapts an optional lambda to a click listener; clicks do nothing when it is null.
 */
package com.elvodor.foresight.modules.views.home

import android.view.View

internal class ClickListenerAdapter(private val action: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.invoke()
    }
}

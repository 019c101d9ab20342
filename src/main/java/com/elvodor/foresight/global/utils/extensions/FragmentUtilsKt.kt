/*
 * Searches the fragment's view first, then the host activity; requireActivity throws if the
 * fragment is detached.
 */
package com.elvodor.foresight.global.utils.extensions

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

fun Fragment.findViewConsideringActivity(@IdRes id: Int): View? {
    view?.findViewById<View>(id)?.let { return it }
    return requireActivity().findViewById<View>(id)
}

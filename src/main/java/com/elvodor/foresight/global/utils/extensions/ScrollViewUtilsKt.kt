/*
 * Scrolls either scroll view type to a view's top offset on a posted task, then runs the callback.
 */
package com.elvodor.foresight.global.utils.extensions

import android.view.View
import android.widget.ScrollView

import androidx.core.widget.NestedScrollView

fun ScrollView.scrollTo(view: View?, onScrolled: () -> Unit) {
    // onScrolled runs even when view is null.
    post {
        view?.let {
            scrollTo(0, it.top)
        }
        onScrolled()
    }
}

fun androidx.core.widget.NestedScrollView.scrollTo(view: View?, onScrolled: () -> Unit) {
    post {
        view?.let {
            scrollTo(0, it.top)
        }
        onScrolled()
    }
}

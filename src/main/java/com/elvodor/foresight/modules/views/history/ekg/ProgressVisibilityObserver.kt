/*
 * Observer that ignores the delivered flag and sets the progress indicator from other state each
 * time it fires; requireView() means it must only fire while the fragment has a view.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

internal class ProgressVisibilityObserver(private val viewModel: EkgHistoryListViewModel, private val fragment: EKGHistoryFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // hide() runs only when emptyState is true and the list container is VISIBLE; a false or
        // null emptyState, or an INVISIBLE or GONE container, leads to show().
        if (viewModel.emptyState.value == true && fragment.requireView().findViewById<FrameLayout>(ViewIds.fl_history_component_list_view).visibility == View.VISIBLE) {
            fragment.requireView().findViewById<ProgressBar>(ViewIds.pb_indicator).hide()
        } else {
            fragment.requireView().findViewById<ProgressBar>(ViewIds.pb_indicator).show()
        }
    }
}

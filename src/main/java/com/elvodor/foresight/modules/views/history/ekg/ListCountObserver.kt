/*
 * Observer that forwards each changed record count to the fragment's setRecordCount, substituting
 * 0 when the observed value is null.
 */
package com.elvodor.foresight.modules.views.history.ekg

import androidx.lifecycle.Observer

internal class ListCountObserver(private val viewModel: EkgHistoryListViewModel, private val fragment: EKGHistoryFragment) : Observer<Int> {
    override fun onChanged(count: Int?) {
        if (count != null) {
            fragment.setRecordCount(count)
        } else {
            fragment.setRecordCount(0)
        }
    }
}

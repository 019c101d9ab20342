/*
 * Reacts to a date change by rereading both range bounds from the view model and handing them to
 * the fragment inside a coroutine on its view lifecycle scope; the emitted value itself is
 * ignored.
 */
package com.elvodor.foresight.modules.views.history.base

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DateRangeObserver(
    private val viewModel: HistoryViewModel,
    private val fragment: HistoryComponentFragment
) : Observer<Long> {
    override fun onChanged(value: Long?) {
        // Both bounds must be set, so if either is still null the change is dropped and nothing is
        // launched.
        val startDate = viewModel.startMillis.value ?: return
        val endDate = viewModel.endMillis.value ?: return

        // Nothing runs while the fragment has no view lifecycle owner, and the launched job is
        // tied to that view's lifecycle.
        fragment.viewLifecycleOwnerLiveData.value?.let { owner ->
            owner.lifecycleScope?.let { scope ->
                scope.launch {
                    // The continuation is resumed once the date range change has been handled
                    suspendCoroutine<Unit> {
                        fragment.onDateRangeChanged(startDate, endDate)
                        it.resume(Unit)
                    }
                }
            }
        }
    }
}

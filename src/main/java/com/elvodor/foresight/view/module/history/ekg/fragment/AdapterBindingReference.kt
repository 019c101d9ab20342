/*
 * Wraps the fragment's getAdapterBinding as a one-argument function value that forwards each
 * swipe-row binding it receives.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import databinding.LayoutWeightHistorySwipeBinding

internal class AdapterBindingReference(private val fragment: EKGHistoryFragment) : Function1<LayoutWeightHistorySwipeBinding, Unit> {
    override fun invoke(it: LayoutWeightHistorySwipeBinding) {
        fragment.getAdapterBinding(it)
    }
}

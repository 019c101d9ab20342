/*
 * Function object that forwards a LayoutSwipeBloodPressureHistoryBinding to the fragment's
 * getAdapterBinding. invoke casts the stored receiver to BloodPressureHistoryFragment, so any
 * other receiver type throws ClassCastException.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

import kotlin.jvm.internal.FunctionReferenceImpl

import databinding.LayoutSwipeBloodPressureHistoryBinding

private class AdapterBindingFunction(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        BloodPressureHistoryFragment::class.java,
        "getAdapterBinding",
        "getAdapterBinding(Lcom/elvodor/foresight/databinding/LayoutSwipeBloodPressureHistoryBinding;)V",
        0
    ),
    Function1<LayoutSwipeBloodPressureHistoryBinding, Unit> {

    override fun invoke(binding: LayoutSwipeBloodPressureHistoryBinding) {
        (receiver as BloodPressureHistoryFragment).getAdapterBinding(binding)
    }
}

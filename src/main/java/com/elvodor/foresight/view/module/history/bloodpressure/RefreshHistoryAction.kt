/*
 * No-argument action that makes the fragment run selectTabOf when invoked.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

private class RefreshHistoryAction(private val fragment: BloodPressureHistoryFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.selectTabOf()
    }

}

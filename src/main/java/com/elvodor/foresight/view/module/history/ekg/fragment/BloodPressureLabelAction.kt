/*
 * A callback that appends the blood pressure label to a shared list of event labels.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

internal class BloodPressureLabelAction(private val items: ArrayList<String>) : Function0<Unit> {

    override fun invoke() {
        items.add("Blood Pressure")
    }
}

/*
 * Sorts IxdadexDevice entries so that primary devices come first.
 */
package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

import java.util.Comparator

object PrimaryFirstComparator:Comparator<IxdadexDevice> {
    override fun compare(o1: IxdadexDevice, o2: IxdadexDevice): Int {
        // The operands are reversed, so the larger isPrimary value sorts first; ties return 0.
        return o2.isPrimary.compareTo(o1.isPrimary)
    }
}

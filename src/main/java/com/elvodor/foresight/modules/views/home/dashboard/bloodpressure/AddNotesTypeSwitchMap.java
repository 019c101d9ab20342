/*
 * Holds a table, filled at class initialization, that turns three AddNotesType constants into 1 to
 * 3: BP 1, EKG 2, EVENTS 3.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure;

import com.elvodor.foresight.global.utils.AddNotesConstant.AddNotesType;

// Maps AddNotesType ordinals to switch case indexes.
public final class AddNotesTypeSwitchMap {
    /**
     * Indexed by ordinal; any constant not assigned below reads 0, the int array default.
     */
    public static final int[] ADD_NOTES_TYPE_MAP = new int[AddNotesType.values().length];

    static {
        ADD_NOTES_TYPE_MAP[AddNotesType.ADD_NOTES_TYPE_BP.ordinal()] = 1;
        ADD_NOTES_TYPE_MAP[AddNotesType.ADD_NOTES_TYPE_EKG.ordinal()] = 2;
        ADD_NOTES_TYPE_MAP[AddNotesType.ADD_NOTES_TYPE_EVENTS.ordinal()] = 3;
    }
}

/*
 * Holds a table, filled at class initialization, that turns the two LeadConfiguration constants
 * SINGLE and SIX into 1 and 2.
 */
package com.elvodor.foresight.modules.views.ekg.recording;

import com.evdabex.api.LeadConfiguration;

// Maps LeadConfiguration ordinals to switch case indexes.
public final class LeadConfigurationSwitchMap {
    /**
     * Any other constant LeadConfiguration may declare keeps 0.
     */
    public static final int[] LEAD_CONFIGURATION_MAP = new int[LeadConfiguration.values().length];

    static {
        LEAD_CONFIGURATION_MAP[LeadConfiguration.SINGLE.ordinal()] = 1;
        LEAD_CONFIGURATION_MAP[LeadConfiguration.SIX.ordinal()] = 2;
    }
}

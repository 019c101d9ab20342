/*
 * Package-wide defaults: a preview filter option key, two duration defaults held as strings, and a
 * mains frequency.
 */
package com.evdabex.ecg.record;

class Constants {

    static final String OPTION_PREVIEW_FILTER = "ekg_preview_filter";

    static final String DEFAULT_RECORDING_MIN_DURATION = "10";
    static final String DEFAULT_RECORDING_DURATION = "30";
    static final int OPTION_MAINSFREQ_DEFAULT = 50;

}

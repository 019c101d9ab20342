package com.evdabex.ecg.core.model;

import app.log.AppLog;

public enum MainsFilterFrequency {
    MAINS_60_HZ(60),    //!< 60 Hz mains filter
    MAINS_50_HZ(50);    //!< 50 Hz mains filter
    
    public final int hz;
    
    MainsFilterFrequency(int value) {
        hz = value;
    }
    
    /**
     * Never returns null, so callers need no check; the error log is the only sign of an
     * unsupported input.
     */
    public static MainsFilterFrequency fromFrequency(int freq) {
        if (freq == 60) return MAINS_60_HZ;
        if (freq == 50) return MAINS_50_HZ;
        // Unknown frequencies fall back to 50 Hz
        AppLog.e("Unsupported mains frequency: %d", freq);
        return MAINS_50_HZ;
    }
}

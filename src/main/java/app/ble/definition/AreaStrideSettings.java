package app.ble.definition;

import app.log.DebugLogger;

/**
 * Contains data definition for area stride settings.
 * The setters only log the given values.
 */
public class AreaStrideSettings {
    private static final String logTag = DebugLogger.getClassTag(AreaStrideSettings.class);

    /**
     * Constructor.
     */
    public AreaStrideSettings() {
    }

    /**
     * sets areaId.
     * @param areaId areaId
     */
    public void setAreaId(Integer areaId) {
        DebugLogger.logVerbose(logTag, "setAreaId() areaId:" + areaId);
    }

    /**
     * sets strideRangeMin.
     * @param strideRangeMin strideRangeMin
     */
    public void setStrideRangeMin(String strideRangeMin) {
        // Range bounds arrive as strings and are neither parsed nor compared, so a minimum above
        // the maximum passes unnoticed.
        DebugLogger.logVerbose(logTag, "setStrideRangeMin() strideRangeMin:" + strideRangeMin);
    }

    /**
     * sets strideRangeMax.
     * @param strideRangeMax strideRangeMax
     */
    public void setStrideRangeMax(String strideRangeMax) {
        DebugLogger.logVerbose(logTag, "setStrideRangeMax() strideRangeMax:" + strideRangeMax);
    }

    /**
     * sets strideRangeUnit.
     * @param strideRangeUnit strideRangeUnit
     */
    public void setStrideRangeUnit(Integer strideRangeUnit) {
        // A null unit is accepted and logged as the text null.
        DebugLogger.logVerbose(logTag, "setStrideRangeUnit() strideRangeUnit:" + strideRangeUnit);
    }
}

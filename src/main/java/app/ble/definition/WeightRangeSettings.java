package app.ble.definition;

import app.log.DebugLogger;

/**
 * Contains data definition for weight range settings.
 * The setters only log the given values.
 */
public class WeightRangeSettings {
    private static final String logTag = DebugLogger.getClassTag(WeightRangeSettings.class);

    /**
     * Constructor.
     */
    public WeightRangeSettings() {
    }

    /**
     * Sets areaId.
     * @param areaId areaId
     */
    public void setAreaId(Integer areaId) {
        DebugLogger.logVerbose(logTag, "setAreaId() areaId:" + areaId);
    }

    /**
     * Sets weightRangeMax.
     * @param weightRangeMax weightRangeMax
     */
    public void setWeightRangeMax(String weightRangeMax) {
        // Bounds and default are strings and are not parsed, so nothing checks that the default
        // lies between minimum and maximum, or that minimum is below maximum.
        DebugLogger.logVerbose(logTag, "setWeightRangeMax() weightRangeMax:" + weightRangeMax);
    }

    /**
     * Sets weightRangeMin.
     * @param weightRangeMin weightRangeMin
     */
    public void setWeightRangeMin(String weightRangeMin) {
        DebugLogger.logVerbose(logTag, "setWeightRangeMin() weightRangeMin:" + weightRangeMin);
    }

    /**
     * Sets weightRangeDefault.
     * @param weightRangeDefault weightRangeDefault
     */
    public void setWeightRangeDefault(String weightRangeDefault) {
        DebugLogger.logVerbose(logTag, "setWeightRangeDefault() weig4htRangeDefault:" + weightRangeDefault);
    }

    /**
     * Sets weightRangeUnit.
     * @param weightRangeUnit weightRangeUnit
     */
    public void setWeightRangeUnit(Integer weightRangeUnit) {
        // A null unit or area id is accepted and logged as the text null.
        DebugLogger.logVerbose(logTag, "setWeightRangeUnit() weightRangeUnit:" + weightRangeUnit);
    }
}

/*
 * Takes the parts of a height-range definition through setters: area, maximum, minimum, default
 * and unit. Each setter only writes its value to the verbose log. The class has no field besides
 * its log tag, so none of these values can be read back.
 */
package app.ble.definition;

import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * Definition data model(Height Range).
 * </pre>
 ***************************************************************************************************/
public class HeightRangeDataModel {

    private final static String TAG = DebugLogger.getClassTag(HeightRangeDataModel.class);

    public HeightRangeDataModel() {
    }

    public void setAreaId(Integer areaId) {
        DebugLogger.logVerbose(TAG, "setAreaId() areaId:" + areaId);
    }

    /**
     * Maximum, minimum and default arrive as strings and are not parsed or compared here; only the
     * unit is typed as an Integer.
     */
    public void setHeightRangeMax(String heightRangeMax) {
        DebugLogger.logVerbose(TAG, "setHeightRangeMax() heightRangeMax:" + heightRangeMax);
    }

    public void setHeightRangeMin(String heightRangeMin) {
        DebugLogger.logVerbose(TAG, "setHeightRangeMin() heightRangeMin:" + heightRangeMin);
    }

    public void setHeightRangeDefault(String heightRangeDefault) {
        DebugLogger.logVerbose(TAG, "setHeightRangeDefault() heightRangeDefault:" + heightRangeDefault);
    }

    public void setHeightRangeUnit(Integer heightRangeUnit) {
        DebugLogger.logVerbose(TAG, "setHeightRangeUnit() heightRangeUnit:" + heightRangeUnit);
    }

}

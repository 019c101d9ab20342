/*
 * Takes a unit id and a unit name and writes each to the verbose log under the class tag, keeping
 * no state.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class UnitConfig {
    private final static String tag = DebugLogger.getClassTag(UnitConfig.class);

    public void setUnitId(Integer unitId) {
        DebugLogger.logVerbose(tag, "setUnitId() unitId:" + unitId);
    }

    public void setUnitName(String unitName) {
        DebugLogger.logVerbose(tag, "setUnitName() unitName:" + unitName);
    }
}

/*
 * Receives a display order, an equipment id, an index id and an input unit through four setters,
 * each of which only writes its value to the verbose log. The class has no fields besides its log
 * tag and no getters.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class IndexDisplayData {
    private static final String logTag = DebugLogger.getClassTag(IndexDisplayData.class);

    public void setDisplayOrder(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }


    public void setIndexId(Integer indexId) {
        DebugLogger.logVerbose(logTag, "setIndexId() indexId:" + indexId);
    }

    public void setInputUnit(Integer inputUnit) {
        DebugLogger.logVerbose(logTag, "setInputUnit() inputUnit:" + inputUnit);
    }


}

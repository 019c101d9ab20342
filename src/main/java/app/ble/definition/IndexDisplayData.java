package app.ble.definition;

import app.log.DebugLogger;

/**
 * Holds no state. Each setter only writes its argument to the verbose log.
 */
public class IndexDisplayData {
    private static final String logTag = DebugLogger.getClassTag(IndexDisplayData.class);

    public void setDisplayOrder5(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId13(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }


    public void setIndexId2(Integer indexId) {
        DebugLogger.logVerbose(logTag, "setIndexId() indexId:" + indexId);
    }

    public void setInputUnit3(Integer inputUnit) {
        DebugLogger.logVerbose(logTag, "setInputUnit() inputUnit:" + inputUnit);
    }


}

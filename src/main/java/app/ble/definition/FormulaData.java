/*
 * Receives an equipment id, a from unit id, a to unit id and a formula string through four setters
 * that only write each value to the verbose log. The formula is neither stored, parsed nor
 * evaluated, and nothing can be read back.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class FormulaData {
    private static final String logTag = DebugLogger.getClassTag(FormulaData.class);

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setFromUnitId(Integer fromUnitId) {
        DebugLogger.logVerbose(logTag, "setFromUnitId() fromUnitId:" + fromUnitId);
    }

    public void setToUnitId(Integer toUnitId) {
        DebugLogger.logVerbose(logTag, "setToUnitId() toUnitId:" + toUnitId);
    }

    public void setFormula(String formula) {
        DebugLogger.logVerbose(logTag, "setFormula() formula:" + formula);
    }
}

/*
 * Wraps the list of unit configurations passed to the constructor and returns that same list
 * object from getUnitInfoDataList. Edits made by the caller or by a reader therefore show on both
 * sides, and a null list stays null.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

public class UnitNameListDataModel extends DefinitionConstants {
    private static final String logTag = DebugLogger.getClassTag(UnitNameListDataModel.class);

    private ArrayList<UnitConfig> unitInfoDataList;

    public UnitNameListDataModel(ArrayList<UnitConfig> unitInfoDataList) {
        DebugLogger.logVerbose(logTag, "UnitNameListDataModel() start");
        this.unitInfoDataList = unitInfoDataList;
        DebugLogger.logVerbose(logTag, "UnitNameListDataModel() end");
    }

    public ArrayList<UnitConfig> getUnitInfoDataList() {
        DebugLogger.logVerbose(logTag, "getUnitInfoDataList() mUnitInfoDataList:" + unitInfoDataList);
        return unitInfoDataList;
    }
}

/*
 * Keeps only the update entry list out of the six constructor arguments. The file name, the file
 * version and the guide, help and guidance file lists are ignored, and the getter returns the kept
 * list.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

public class UpdateInfoDataModel extends DefinitionConstants {
    private static final String logTag = DebugLogger.getClassTag(UpdateInfoDataModel.class);

    private ArrayList<UpdateInfoData> updateInfoDataList;

    @SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
    public UpdateInfoDataModel(String fileName, Integer fileVersion, ArrayList<UpdateInfoData> updateInfoDataList, ArrayList<EquipmentGuideInfoData> equipmentGuideInfoDataList, ArrayList<EquipmentHelpInfoData> equipmentHelpInfoDataList, ArrayList<Object> guidanceFileDataList) {
        DebugLogger.logVerbose(logTag, "UpdateInfoDataModel() start");
        // The caller's list object is held as is, so later edits to it show through
        // getUpdateInfoDataList.
        this.updateInfoDataList = updateInfoDataList;
        DebugLogger.logVerbose(logTag, "UpdateInfoDataModel() end");
    }

    /**
     * A null list is returned as null. The log line formats each entry through its toString, so a
     * long list makes a long log line.
     */
    public ArrayList<UpdateInfoData> getUpdateInfoDataList() {
        DebugLogger.logVerbose(logTag, "getUpdateInfoDataList() mUpdateInfoDataList:" + updateInfoDataList);
        return updateInfoDataList;
    }
}

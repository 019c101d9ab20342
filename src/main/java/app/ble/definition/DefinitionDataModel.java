package app.ble.definition;

import app.log.DebugLogger;
import java.util.ArrayList;

/**
 *  Contains all Definition Data.
 */
public class DefinitionDataModel extends DefinitionConstants {
    private static final String logTag = DebugLogger.getClassTag(DefinitionDataModel.class);

    private ArrayList<DefinitionEntry> definitionDataList;

    /**
     * Constructor.
     * @param definitionEntryList definitionEntryList
     */
    public DefinitionDataModel(ArrayList<DefinitionEntry> definitionEntryList) {
        DebugLogger.logVerbose(logTag, "DefinitionDataModel() start");

        // Keeps the caller's list itself, not a copy. A null list is stored and later returned as
        // is.
        definitionDataList = definitionEntryList;

        DebugLogger.logVerbose(logTag, "DefinitionDataModel() end");
    }

    /**
     * Gets definitionDataList.
     * @return definitionDataList
     */
    public ArrayList<DefinitionEntry> getDefinitionDataList() {
        // Returns the stored list, so a caller that changes it also changes this model.
        DebugLogger.logVerbose(logTag, "getDefinitionDataList() mDefinitionDataList:" + definitionDataList);
        return definitionDataList;
    }

    /**
     * Logs the given type.
     * @param type type
     */
    public void setType(String type) {
        // Only logs. Neither type nor isModel is stored or can be read back.
        DebugLogger.logVerbose(logTag, "setType() type:" + type);
    }

    /**
     * Logs the given isModel flag.
     * @param isModel isModel
     */
    public void setIsModel(boolean isModel) {
        DebugLogger.logVerbose(logTag, "setIsModel() isMode:" + isModel);
    }
}

package app.ble.definition;

import app.log.DebugLogger;
import java.util.Locale;

public class EquipmentHelpInfoData {
    private static final String logTag = DebugLogger.getClassTag(EquipmentHelpInfoData.class);

    /**
     * constructor
     *
     * @param equipmentHelpId
     * @param helpTypeCode
     */
    @SuppressWarnings("unused")
    public EquipmentHelpInfoData(Integer equipmentHelpId, String helpTypeCode) {
        // Neither argument is stored; the constructor only logs.
        DebugLogger.logVerbose(logTag, "EquipmentHelpInfoData() start");
        DebugLogger.logVerbose(logTag, "EquipmentHelpInfoData() end");
    }

    /**
     * Applies the same key rules as EquipmentGuideInfoData.createLocalFolderPathList but builds a
     * single path. Subfolder "/data" and key "A-B" give "/data/config/Device/A/B/Help/Download".
     * Returns null for a null, empty or dashless key.
     */
    @SuppressWarnings("unused")
    public static String createLocalFolderPath(String subfolder, String key) {
        DebugLogger.logVerbose(logTag, "createLocalFolderPath() start");
        String keyList[];
        String category;
        String classfied;
        if (key != null) {
            if (!key.isEmpty() && key.contains("-")) {
                keyList = key.split("-");
                category = keyList[0];
                classfied = keyList[1];
                String localFolderPath = String.format(Locale.US, "%s/config/Device/%s/%s/Help/Download",
                        subfolder,
                        category,
                        classfied
                );
                DebugLogger.logVerbose(logTag, "createLocalFolderPath() end localFolderPath:" + localFolderPath);
                return localFolderPath;
            }
        }
        return null;
    }
}

/*
 * Turns a subfolder and a dash-separated equipment key into five local guide folder paths, one per
 * guide kind, in the fixed order Advertise, Pair, Pin, Tutorial, Bg. The static path builder needs
 * no instance. The constructor keeps no state: it only logs and checks the guide type code against
 * the same five words.
 */
package app.ble.definition;

import app.log.DebugLogger;
import java.util.Locale;

public class EquipmentGuideInfoData {
    private static final String logTag = DebugLogger.getClassTag(EquipmentGuideInfoData.class);

    /**
     * constructor
     *
     * @param equipmentGuideId
     * @param guideTypeCode
     */
    @SuppressWarnings({"unused", "EmptyMethod"})
    public EquipmentGuideInfoData(Integer equipmentGuideId, String guideTypeCode) {
        DebugLogger.logVerbose(logTag, "EquipmentGuideInfoData() start");
        // A null guideTypeCode throws NullPointerException at this first contains call, so the end
        // log line is never reached.
        if (guideTypeCode.contains("Advertise")) {
        } else if (guideTypeCode.contains("Pair")) {
        } else if (guideTypeCode.contains("Pin")) {
        } else if (guideTypeCode.contains("Tutorial")) {
        } else if (guideTypeCode.contains("Bg")) {
        }
        DebugLogger.logVerbose(logTag, "EquipmentGuideInfoData() end");
    }

    /**
     * createLocalFolderPathList
     * ガイダンスファイルパス
     */
    public static String[] createLocalFolderPathList(String subfolder, String key) {
        DebugLogger.logVerbose(logTag, "createLocalFolderPathList() start");
        if (key != null) {
            // A null key, an empty key or a key with no dash goes straight to the null return
            // below.
            if (!key.isEmpty() && key.contains("-")) {
                //noinspection UnusedAssignment
                String category = "";
                String classfied;
                String keyList[];
                // Only the first two parts are used, so "A-B-C" gives category A and classfied B.
                // A key ending in a dash, such as "A-", splits to one element because split drops
                // trailing empty strings, and reading keyList[1] then throws
                // ArrayIndexOutOfBoundsException.
                keyList = key.split("-");
                category = keyList[0];
                classfied = keyList[1];
                // Subfolder "/data" and key "A-B" give "/data/config/Device/A/B/Guide/Advertise";
                // the four paths below differ only in the last segment.
                String path = String.format(Locale.US, "%s/config/Device/%s/%s/Guide/%s",
                        subfolder,
                        category,
                        classfied,
                        "Advertise"
                );
                String path2 = String.format(Locale.US, "%s/config/Device/%s/%s/Guide/%s",
                        subfolder,
                        category,
                        classfied,
                        "Pair"
                );
                String path3 = String.format(Locale.US, "%s/config/Device/%s/%s/Guide/%s",
                        subfolder,
                        category,
                        classfied,
                        "Pin"
                );
                String path4 = String.format(Locale.US, "%s/config/Device/%s/%s/Guide/%s",
                        subfolder,
                        category,
                        classfied,
                        "Tutorial"
                );
                String path5 = String.format(Locale.US, "%s/config/Device/%s/%s/Guide/%s",
                        subfolder,
                        category,
                        classfied,
                        "Bg"
                );
                // Indexes 0 to 4 hold Advertise, Pair, Pin, Tutorial and Bg in that order, so a
                // reader that picks a path by position relies on this order.
                return new String[]{path, path2, path3, path4, path5};
            }
        }
        return null;
    }


}

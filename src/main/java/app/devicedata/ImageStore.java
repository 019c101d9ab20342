package app.devicedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The library's device configuration: the user hash, the per-device settings, the region's device
 * groups (each a map holding deviceGroupIDKey, deviceGroupIncludedGroupIDKey and the group's
 * entries such as "image" and "thumbnail") and the scan timeout, shared by every session.
 */
public class ImageStore {

    public static String userHash;

    public static List<HashMap> settingsList = new ArrayList<>();

    public static List<HashMap<String, String>> deviceGroupList = new ArrayList<>();

    public static int scanTimeout;

    public static boolean forceAllTransfer;

    /**
     * The configured group with these ids, or null when the configuration does not hold it.
     */
    public HashMap<String, String> findSupportedGroup(String groupId, String includedGroupId) {
        if (deviceGroupList == null) {
            return null;
        }
        for (HashMap<String, String> group : deviceGroupList) {
            if (group != null && equalsOrBothNull(groupId, group.get("deviceGroupIDKey"))
                    && equalsOrBothNull(includedGroupId, group.get("deviceGroupIncludedGroupIDKey"))) {
                return group;
            }
        }
        return null;
    }

    public HashMap<String, String> getPeripheralConfig(String groupId, String includedGroupId) {
        return findSupportedGroup(groupId, includedGroupId);
    }

    public HashMap<String, String> getImageMap(String groupId, String includedGroupId) {
        return findSupportedGroup(groupId, includedGroupId);
    }

    private static boolean equalsOrBothNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

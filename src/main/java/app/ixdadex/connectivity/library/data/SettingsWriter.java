package app.ixdadex.connectivity.library.data;

import android.os.Bundle;

import app.devicedata.ImageStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OgscDevice;

/**
 * Writes the user's values into a device's settings bundle: one bundle per selected user, keyed by
 * the user id.
 */
public class SettingsWriter {

    /**
     * In update mode the configuration is passed, and the configured values of the device's group
     * are written along with the user's values.
     */
    public void writeSettings(Bundle settings, SettingParams params, ImageStore configuration, int mode,
            OgscDevice controller, List<HashMap<String, String>> deviceEntries, ArrayList<Integer> userIds) {
        putUsers(settings, params, configuration, userIds);
    }

    /**
     * The request of a vital data download: the selected user ids and each user's values.
     */
    public Bundle buildUserSettings(Bundle equipmentSettings, SettingParams params, ImageStore configuration,
            List<HashMap<String, String>> deviceEntries, ArrayList<Integer> userIds) {
        Bundle request = new Bundle();
        request.putIntegerArrayList("userIDs", userIds);
        putUsers(request, params, configuration, userIds);
        return request;
    }

    private static void putUsers(Bundle target, SettingParams params, ImageStore configuration, ArrayList<Integer> userIds) {
        if (target == null || userIds == null) {
            return;
        }
        for (Integer userId : userIds) {
            String key = String.valueOf(userId);
            Bundle user = target.getBundle(key) != null ? target.getBundle(key) : new Bundle();
            user.putString("userHash", params.userHash);
            if (params.category != null) user.putInt("category", params.category);
            if (params.includedGroupId != null) user.putInt("includedGroupId", params.includedGroupId);
            user.putString("modelType", params.modelType);
            user.putString("localName", params.localName);
            user.putString("uuid", params.uuid);
            if (configuration != null) {
                HashMap<String, String> group = configuration.getPeripheralConfig(String.valueOf(params.category),
                        String.valueOf(params.includedGroupId));
                if (group != null) {
                    for (Map.Entry<String, String> entry : group.entrySet()) {
                        user.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
            target.putBundle(key, user);
        }
    }
}

// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata): not on any registry,
// and it needs the Samsung Health app on a phone. Records are kept in memory in this process.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Read/write grants per data type; a request is answered as the user granting every key asked for. */
public class HealthPermissionManager {

    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof PermissionKey)) {
                return false;
            }
            PermissionKey key = (PermissionKey) other;
            return Objects.equals(dataType, key.dataType) && permissionType == key.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL, resultMap.size());
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        if (!store.isConnected()) {
            throw new IllegalStateException("The health data store is not connected");
        }
        Map<PermissionKey, Boolean> result = new HashMap<>();
        synchronized (HealthDataStore.GRANTED) {
            for (PermissionKey key : keys) {
                result.put(key, HealthDataStore.GRANTED.contains(key));
            }
        }
        return result;
    }

    /**
     * The activity is ignored and no screen is shown, unlike the SDK, which opens its permission
     * screen over this activity and reports only the keys the user allowed.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (!store.isConnected()) {
            throw new IllegalStateException("The health data store is not connected");
        }
        Map<PermissionKey, Boolean> result = new HashMap<>();
        synchronized (HealthDataStore.GRANTED) {
            for (PermissionKey key : keys) {
                HealthDataStore.GRANTED.add(key);
                result.put(key, true);
            }
        }
        return new HealthResultHolder<>(new PermissionResult(result));
    }
}

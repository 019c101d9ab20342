// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata): not on any registry,
// and it needs the Samsung Health app on a phone. Records are kept in memory in this process.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** Inserts and deletes records of one data type in the store. */
public class HealthDataResolver {

    public static class Filter {
        private final String property;
        private final Object value;

        private Filter(String property, Object value) {
            this.property = property;
            this.value = value;
        }

        public static Filter eq(String property, Object value) {
            return new Filter(property, value);
        }

        boolean matches(HealthData data) {
            Object held = data.get(property);
            if (held instanceof Number && value instanceof Number) {
                return ((Number) held).doubleValue() == ((Number) value).doubleValue();
            }
            return Objects.equals(held, value);
        }
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<>();

        private InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("No data type is specified");
                }
                return new InsertRequest(dataType);
            }
        }
    }

    public static class DeleteRequest {
        private final String dataType;
        private final List<String> sourceDevices;
        private final Filter filter;

        private DeleteRequest(String dataType, List<String> sourceDevices, Filter filter) {
            this.dataType = dataType;
            this.sourceDevices = sourceDevices;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private List<String> sourceDevices;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setSourceDevices(List<String> sourceDevices) {
                this.sourceDevices = new ArrayList<>(sourceDevices);
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public DeleteRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("No data type is specified");
                }
                return new DeleteRequest(dataType, sourceDevices, filter);
            }
        }
    }

    private final HealthDataStore store;

    /**
     * The handler is ignored and results are ready before the call returns, unlike the SDK, which
     * delivers results through its health service and posts result listeners on this handler.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        checkAccess(request.dataType);
        List<HealthData> records = HealthDataStore.records(request.dataType);
        synchronized (HealthDataStore.RECORDS) {
            records.addAll(request.data);
        }
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, request.data.size()));
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> delete(DeleteRequest request) {
        checkAccess(request.dataType);
        int count = 0;
        synchronized (HealthDataStore.RECORDS) {
            Iterator<HealthData> it = HealthDataStore.records(request.dataType).iterator();
            while (it.hasNext()) {
                HealthData data = it.next();
                boolean fromDevice = request.sourceDevices == null || request.sourceDevices.contains(data.getSourceDevice());
                if (fromDevice && (request.filter == null || request.filter.matches(data))) {
                    it.remove();
                    count++;
                }
            }
        }
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, count));
    }

    private void checkAccess(String dataType) {
        if (!store.isConnected()) {
            throw new IllegalStateException("The health data store is not connected");
        }
        synchronized (HealthDataStore.GRANTED) {
            if (!HealthDataStore.GRANTED.contains(new HealthPermissionManager.PermissionKey(dataType, HealthPermissionManager.PermissionType.WRITE))) {
                throw new SecurityException("No write permission for " + dataType);
            }
        }
    }
}

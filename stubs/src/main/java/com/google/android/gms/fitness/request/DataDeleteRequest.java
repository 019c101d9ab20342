// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Removes the points of the given types that overlap the interval. */
public class DataDeleteRequest {
    private final List<DataType> dataTypes = new ArrayList<>();
    private long startMillis;
    private long endMillis;

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTimeMillis() {
        return startMillis;
    }

    public long getEndTimeMillis() {
        return endMillis;
    }

    public static class Builder {
        private final DataDeleteRequest request = new DataDeleteRequest();

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            request.startMillis = TimeUnit.MILLISECONDS.convert(start, unit);
            request.endMillis = TimeUnit.MILLISECONDS.convert(end, unit);
            return this;
        }

        public Builder addDataType(DataType dataType) {
            request.dataTypes.add(dataType);
            return this;
        }

        public DataDeleteRequest build() {
            return request;
        }
    }
}

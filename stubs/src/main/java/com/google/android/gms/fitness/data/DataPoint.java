// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A reading over a time interval, with a value per field of its data type. */
public class DataPoint {
    private final DataSource dataSource;
    private final Map<String, Float> values = new HashMap<>();
    private long startMillis;
    private long endMillis;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    /**
     * Always the point's own source here; Google Fit can give a different original source for
     * derived points.
     */
    public DataSource getOriginalDataSource() {
        return dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * A field that is unset or outside the data type reads as 0 here, where Google Fit throws
     * IllegalArgumentException for a field outside the type.
     */
    public Value getValue(Field field) {
        Float value = values.get(field.getName());
        return new Value(value == null ? 0f : value);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final DataPoint point;

        private Builder(DataSource dataSource) {
            point = new DataPoint(dataSource);
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            point.startMillis = TimeUnit.MILLISECONDS.convert(start, unit);
            point.endMillis = TimeUnit.MILLISECONDS.convert(end, unit);
            return this;
        }

        public Builder setField(Field field, float value) {
            point.values.put(field.getName(), value);
            return this;
        }

        public Builder setField(Field field, int value) {
            point.values.put(field.getName(), (float) value);
            return this;
        }

        /** Sets the data type's fields in their order. */
        public Builder setFloatValues(float... values) {
            List<Field> fields = point.getDataType().getFields();
            if (values.length != fields.size()) {
                throw new IllegalArgumentException("Attempting to insert " + values.length + " values, but needed "
                        + fields.size() + ": " + fields);
            }
            for (int i = 0; i < values.length; i++) {
                point.values.put(fields.get(i).getName(), values[i]);
            }
            return this;
        }

        public DataPoint build() {
            return point;
        }
    }
}

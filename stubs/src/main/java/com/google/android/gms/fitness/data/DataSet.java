// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Points of one data source. */
public class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    /** A read result: the points of one data type, from whatever sources wrote them. */
    public static DataSet of(DataType dataType, List<DataPoint> points) {
        DataSet dataSet = new DataSet(new DataSource.Builder().setDataType(dataType).setType(DataSource.TYPE_DERIVED).build());
        dataSet.dataPoints.addAll(points);
        return dataSet;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public static class Builder {
        private final DataSet dataSet;

        private Builder(DataSource dataSource) {
            dataSet = new DataSet(dataSource);
        }

        public Builder add(DataPoint dataPoint) {
            if (dataPoint.getDataType() != dataSet.getDataType()) {
                throw new IllegalArgumentException("Conflicting data types found " + dataPoint.getDataType().getName()
                        + " vs " + dataSet.getDataType().getName());
            }
            dataSet.dataPoints.add(dataPoint);
            return this;
        }

        public DataSet build() {
            return dataSet;
        }
    }
}

// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Inserts, deletes and reads points of the history; reads answer from what was inserted. */
public class HistoryClient {

    /**
     * There is one list for the whole process, shared by every client whatever account it was made
     * for, and it is lost when the process ends; Google Fit keeps history per account in its own
     * service.
     */
    static final List<DataPoint> POINTS = new ArrayList<>();

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (POINTS) {
            POINTS.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> deleteData(DataDeleteRequest request) {
        synchronized (POINTS) {
            POINTS.removeIf(p -> request.getDataTypes().contains(p.getDataType())
                    && p.getStartTime(TimeUnit.MILLISECONDS) < request.getEndTimeMillis()
                    && p.getEndTime(TimeUnit.MILLISECONDS) > request.getStartTimeMillis());
        }
        return Tasks.forResult(null);
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            dataSets.add(DataSet.of(type, pointsOf(type, request.getStartTimeMillis(), request.getEndTimeMillis())));
        }
        List<Bucket> buckets = new ArrayList<>();
        if (!request.getAggregatedDataTypes().isEmpty() && request.getBucketMillis() > 0) {
            for (long start = request.getStartTimeMillis(); start < request.getEndTimeMillis(); start += request.getBucketMillis()) {
                long end = Math.min(start + request.getBucketMillis(), request.getEndTimeMillis());
                List<DataSet> sums = new ArrayList<>();
                boolean any = false;
                for (DataType type : request.getAggregatedDataTypes()) {
                    List<DataPoint> points = pointsOf(type, start, end);
                    List<DataPoint> sum = new ArrayList<>();
                    if (!points.isEmpty()) {
                        any = true;
                        DataPoint.Builder builder = DataPoint.builder(points.get(0).getOriginalDataSource())
                                .setTimeInterval(start, end, TimeUnit.MILLISECONDS);
                        for (Field field : type.getFields()) {
                            float total = 0;
                            for (DataPoint point : points) {
                                total += point.getValue(field).asFloat();
                            }
                            if (field.getFormat() == Field.FORMAT_INT32) {
                                builder.setField(field, Math.round(total));
                            } else {
                                builder.setField(field, total);
                            }
                        }
                        sum.add(builder.build());
                    }
                    sums.add(DataSet.of(type, sum));
                }
                if (any) {
                    buckets.add(new Bucket(start, end, sums));
                }
            }
        }
        return Tasks.forResult(new DataReadResponse(dataSets, buckets));
    }

    private static List<DataPoint> pointsOf(DataType type, long start, long end) {
        List<DataPoint> result = new ArrayList<>();
        synchronized (POINTS) {
            for (DataPoint point : POINTS) {
                long time = point.getStartTime(TimeUnit.MILLISECONDS);
                if (point.getDataType().equals(type) && time >= start && time < end) {
                    result.add(point);
                }
            }
        }
        return result;
    }
}

/*
 * Stand-in for the companion app's vital-data content provider: the other program whose readings
 * the import moves in (app.migration.VitalMigrator reads it through the wrapper
 * jp.co.ixdadex.healthcare.omoron_connect.wrapper.WrapperApi). It keeps the devices and readings it
 * is given (addDevice, addReading) and answers the wrapper's queries from them: version, activate,
 * device, countForMigration and dataForMigration (filtered by model and index, paged, in time order).
 * Register it for AUTHORITY (under Robolectric: Robolectric.setupContentProvider).
 */
package stubs.companion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VitalDataProvider extends ContentProvider {

    public static final String AUTHORITY = "jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider";
    /** The wrapper version this companion app speaks. */
    private static final int VERSION = 1;

    private static final List<String[]> devices = new ArrayList<>();
    private static final List<long[]> items = new ArrayList<>();
    private static final List<String> itemModels = new ArrayList<>();

    /** A device registered in the companion app: its model and serial id. */
    public static synchronized void addDevice(String model, String serialId) {
        devices.add(new String[] {model, serialId});
    }

    /**
     * One reading of a device, measured at startTime (UTC millis): its items, each {index id,
     * measurement, exponent} (the value is measurement * 10^exponent).
     */
    public static synchronized void addReading(String model, long startTime, int[]... values) {
        for (int[] value : values) {
            items.add(new long[] {value[0], startTime, value[1], value[2]});
            itemModels.add(model);
        }
    }

    public static synchronized void clear() {
        devices.clear();
        items.clear();
        itemModels.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        synchronized (VitalDataProvider.class) {
            switch (uri.getLastPathSegment()) {
                case "version":
                    return row(new String[] {"version_result"}, String.valueOf(VERSION));
                case "activate":
                    // The calling app names itself by client id and secret.
                    return row(new String[] {"result"}, empty(args[0]) || empty(args[1]) ? "401" : "0");
                case "device":
                    return devices();
                case "countForMigration":
                    return row(new String[] {"GetVitalCountResult"}, String.valueOf(select(args[0], args[1]).size()));
                case "dataForMigration":
                    return data(args);
                default:
                    return null;
            }
        }
    }

    private static Cursor devices() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"EquipmentId", "SerialId", "UserId", "DataId", "DataValue",
                "DeviceModel", "DeleteFlag"});
        for (String[] device : devices) cursor.addRow(new Object[] {"0", device[1], "1", "0", "", device[0], "0"});
        return cursor;
    }

    /** args: model(s), index(es), from, to, order (2: newest first), offset, count, ... */
    private static Cursor data(String[] args) {
        List<Integer> rows = select(args[0], args[1]);
        long direction = "2".equals(args[4]) ? -1 : 1;
        rows.sort((a, b) -> Long.compare(direction * items.get(a)[1], direction * items.get(b)[1]));
        int offset = Integer.parseInt(args[5]);
        int count = Integer.parseInt(args[6]);
        MatrixCursor cursor = new MatrixCursor(new String[] {"IndexId", "DeviceType", "SerialId", "UserId", "StartDate",
                "EndDate", "StartDateLocal", "EndDateLocal", "Measurement", "Exponent", "Unit", "TimeZone", "MetaDataList",
                "SeqNum", "TransferDate", "MeasurementMode", "Reserve3", "UnfilteredFlag"});
        for (int i = offset; i < Math.min(rows.size(), offset + count); i++) {
            long[] item = items.get(rows.get(i));
            String model = itemModels.get(rows.get(i));
            String local = localTime(item[1]);
            cursor.addRow(new Object[] {String.valueOf(item[0]), model, serialOf(model), "1", String.valueOf(item[1]),
                    String.valueOf(item[1]), local, local, String.valueOf(item[2]), String.valueOf(item[3]), "0",
                    String.valueOf(TimeZone.getDefault().getOffset(item[1]) / 1000), "[]", String.valueOf(i),
                    String.valueOf(item[1]), "0", "0", "0"});
        }
        return cursor;
    }

    /** The items of the comma-separated models, of the comma-separated indexes when given. */
    private static List<Integer> select(String models, String indexes) {
        List<String> modelList = Arrays.asList(String.valueOf(models).split(","));
        List<String> indexList = indexes == null ? null : Arrays.asList(indexes.split(","));
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (modelList.contains(itemModels.get(i)) && (indexList == null || indexList.contains(String.valueOf(items.get(i)[0])))) {
                rows.add(i);
            }
        }
        return rows;
    }

    private static String serialOf(String model) {
        for (String[] device : devices) {
            if (device[0].equals(model)) return device[1];
        }
        return "";
    }

    /** The wall-clock time of the moment on this phone, as yyyyMMddHHmmss. */
    private static String localTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis + TimeZone.getDefault().getOffset(millis)));
    }

    private static Cursor row(String[] columns, String value) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(new Object[] {value});
        return cursor;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

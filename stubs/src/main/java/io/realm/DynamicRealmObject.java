// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

/** A stored object seen through the migration schema, read and written by field name. */
public class DynamicRealmObject {
    private final RealmObjectSchema schema;
    private final Object row;

    DynamicRealmObject(RealmObjectSchema schema, Object row) {
        this.schema = schema;
        this.row = row;
    }

    public int getInt(String fieldName) {
        Object value = schema.get(row, fieldName);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' holds no number: " + value);
        }
        return ((Number) value).intValue();
    }

    public void setInt(String fieldName, int value) {
        schema.set(row, fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        schema.set(row, fieldName, value);
    }
}

// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import io.realm.annotations.Required;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One class of a store during a migration: its fields with their types, nullability and primary
 * key. A class that was stored starts with the fields of its entity class; transform hands each
 * stored object to a function. Values of fields that the entity class does not declare are kept
 * here for the rest of the migration.
 */
public class RealmObjectSchema {
    /** Work done on each object of a class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final class Property {
        final RealmFieldType type;
        boolean nullable;

        Property(RealmFieldType type, boolean nullable) {
            this.type = type;
            this.nullable = nullable;
        }
    }

    private final RealmStore store;
    private final String className;
    private final Class<?> type;
    private final Map<String, Property> fields = new LinkedHashMap<>();
    private final Map<Object, Map<String, Object>> extraValues = new IdentityHashMap<>();
    private String primaryKey;

    RealmObjectSchema(RealmStore store, String className, Class<?> type) {
        this.store = store;
        this.className = className;
        this.type = type;
        // The fields come from the current entity class, not from what the store held under the
        // old schema version, so hasField is already true for a field the migration is meant to
        // add; Realm reads the schema written in the file.
        if (type != null) {
            Field key = RealmStore.primaryKey(type);
            primaryKey = key == null ? null : key.getName();
            for (Field f : RealmStore.fields(type)) {
                RealmFieldType fieldType = typeOf(f.getType(), RealmStore.targetType(f));
                if (fieldType != null) {
                    boolean nullable = !f.getType().isPrimitive() && !f.isAnnotationPresent(Required.class)
                            && fieldType != RealmFieldType.LIST;
                    fields.put(f.getName(), new Property(fieldType, nullable));
                }
            }
        }
    }

    private static RealmFieldType typeOf(Class<?> type, Class<?> element) {
        if (RealmList.class.isAssignableFrom(type)) {
            if (RealmModel.class.isAssignableFrom(element)) {
                return RealmFieldType.LIST;
            }
            RealmFieldType value = typeOf(element, element);
            return value == null ? null : RealmFieldType.valueOf(value.name() + "_LIST");
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        }
        if (type == String.class) {
            return RealmFieldType.STRING;
        }
        if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        }
        if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        }
        if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        }
        if (type == byte[].class) {
            return RealmFieldType.BINARY;
        }
        if (Date.class.isAssignableFrom(type)) {
            return RealmFieldType.DATE;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            return RealmFieldType.INTEGER;
        }
        return null;
    }

    private Property property(String fieldName) {
        Property property = fields.get(fieldName);
        if (property == null) {
            throw new IllegalArgumentException(String.format("Field name '%s' does not exist on schema for '%s'.", fieldName, className));
        }
        return property;
    }

    private void checkNew(String fieldName) {
        if (fieldName == null || fieldName.isEmpty() || fieldName.contains(".")) {
            throw new IllegalArgumentException("Field name is not valid: " + fieldName);
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmFieldType getFieldType(String fieldName) {
        return property(fieldName).type;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkNew(fieldName);
        RealmFieldType realmType = typeOf(fieldType, fieldType);
        if (realmType == null || realmType == RealmFieldType.OBJECT) {
            throw new IllegalArgumentException(String.format("Realm doesn't support this field type: %s(%s)", fieldName, fieldType));
        }
        boolean nullable = !fieldType.isPrimitive();
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.REQUIRED) {
                nullable = false;
            } else if (attribute == FieldAttribute.PRIMARY_KEY) {
                if (primaryKey != null) {
                    throw new IllegalStateException("A primary key is already defined");
                }
                primaryKey = fieldName;
            }
        }
        fields.put(fieldName, new Property(realmType, nullable));
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, RealmFieldType.OBJECT, true);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, RealmFieldType.LIST, false);
    }

    private RealmObjectSchema addLink(String fieldName, RealmObjectSchema target, RealmFieldType linkType, boolean nullable) {
        checkNew(fieldName);
        if (target == null) {
            throw new IllegalArgumentException("A non-null RealmObjectSchema must be provided for " + fieldName);
        }
        // The target schema is only checked for null and is not recorded, so just the link type is
        // kept; Realm ties the new column to that class's table.
        fields.put(fieldName, new Property(linkType, nullable));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        property(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        fields.remove(fieldName);
        for (Map<String, Object> values : extraValues.values()) {
            values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Property property = property(currentFieldName);
        checkNew(newFieldName);
        Map<String, Property> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Property> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (Map<String, Object> values : extraValues.values()) {
            if (values.containsKey(currentFieldName)) {
                values.put(newFieldName, values.remove(currentFieldName));
            }
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        // Only the flag changes and stored values stay as they are; in Realm, making a field
        // required turns its existing null values into the type's default value.
        property(fieldName).nullable = nullable;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    /** Applies the function to every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null && type != null) {
            for (Object row : store.rows(type)) {
                function.apply(new DynamicRealmObject(this, row));
            }
        }
        return this;
    }

    Object get(Object row, String fieldName) {
        property(fieldName);
        Map<String, Object> extra = extraValues.get(row);
        if (extra != null && extra.containsKey(fieldName)) {
            return extra.get(fieldName);
        }
        Field f = RealmStore.field(row.getClass(), fieldName);
        return f == null ? null : RealmStore.read(f, row);
    }

    void set(Object row, String fieldName, Object value) {
        property(fieldName);
        Field f = RealmStore.field(row.getClass(), fieldName);
        Map<String, Object> extra = extraValues.get(row);
        if (f != null && typeOf(f.getType(), RealmStore.targetType(f)) == fields.get(fieldName).type
                && (extra == null || !extra.containsKey(fieldName))) {
            RealmStore.write(f, row, value);
        } else {
            extraValues.computeIfAbsent(row, r -> new LinkedHashMap<>()).put(fieldName, value);
        }
    }
}

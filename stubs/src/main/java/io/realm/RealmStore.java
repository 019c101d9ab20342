// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What a Realm file holds, kept in memory: the stored objects of each class, one store per
 * configuration name for the life of the process. Stored objects are plain instances of the entity
 * classes; their persisted fields are the non-static, non-transient fields below RealmObject.
 */
final class RealmStore {
    /**
     * Each store lives only in this static map, so its contents last while the process runs and
     * are gone when it exits, unlike Realm, which keeps them in a file on disk.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final ClassValue<List<Field>> FIELDS = new ClassValue<List<Field>>() {
        @Override
        protected List<Field> computeValue(Class<?> type) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        }
    };

    final String name;
    /** Held by the thread that has a write transaction open, as Realm's write lock is. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> members = Collections.newSetFromMap(new IdentityHashMap<>());
    RealmConfiguration configuration;
    long schemaVersion;
    int openInstances;

    private RealmStore(String name) {
        this.name = name;
    }

    /** The store named by the configuration, and whether it was created by this call. */
    static synchronized RealmStore get(String name, boolean[] created) {
        RealmStore store = STORES.get(name);
        created[0] = store == null;
        if (store == null) {
            store = new RealmStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    // ----- reflection over entity classes

    static List<Field> fields(Class<?> type) {
        return FIELDS.get(type);
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /** The element class of a RealmList field, or the field's own class. */
    static Class<?> targetType(Field f) {
        if (RealmList.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
            Type element = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            if (element instanceof Class) {
                return (Class<?>) element;
            }
        }
        return f.getType();
    }

    static Object read(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Assigns value, converting a number to the field's numeric type. */
    static void write(Field f, Object target, Object value) {
        Class<?> t = f.getType();
        if (value instanceof Number && !t.isInstance(value)) {
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) {
                value = n.intValue();
            } else if (t == long.class || t == Long.class) {
                value = n.longValue();
            } else if (t == double.class || t == Double.class) {
                value = n.doubleValue();
            } else if (t == float.class || t == Float.class) {
                value = n.floatValue();
            } else if (t == short.class || t == Short.class) {
                value = n.shortValue();
            } else if (t == byte.class || t == Byte.class) {
                value = n.byteValue();
            }
        }
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ----- contents

    synchronized boolean contains(Object object) {
        return members.contains(object);
    }

    synchronized Set<Class<?>> classes() {
        return new java.util.LinkedHashSet<>(tables.keySet());
    }

    /** A copy of the stored objects of one class, in insertion order. */
    synchronized List<Object> rows(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    /**
     * Stores a copy of the object graph. An object whose class has a primary key replaces the
     * values of the stored object with the same key; any other object is added. Objects this store
     * already holds are kept as they are.
     */
    synchronized void insertOrUpdate(Object object) {
        store(object, new IdentityHashMap<>());
    }

    private Object store(Object source, Map<Object, Object> done) {
        if (members.contains(source)) {
            return source;
        }
        Object target = done.get(source);
        if (target != null) {
            return target;
        }
        Class<?> type = source.getClass();
        Field key = primaryKey(type);
        if (key != null) {
            Object value = read(key, source);
            for (Object row : table(type)) {
                if (Objects.equals(read(key, row), value)) {
                    target = row;
                    break;
                }
            }
        }
        boolean added = target == null;
        if (added) {
            target = newInstance(type);
        }
        done.put(source, target);
        for (Field f : fields(type)) {
            Object value = read(f, source);
            if (value instanceof RealmModel) {
                value = store(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? store(element, done) : copyValue(element));
                }
                value = list;
            } else {
                value = copyValue(value);
            }
            // Values are written without checking @Required, so a null in a required field is
            // stored here, where Realm rejects the object with an exception.
            write(f, target, value);
        }
        if (added) {
            table(type).add(target);
            members.add(target);
            if (target instanceof RealmObject) {
                ((RealmObject) target).realmStore = this;
            }
        }
        return target;
    }

    /** A deep copy that no store holds; objects reached twice are copied once. */
    static Object detach(Object source, Map<Object, Object> done) {
        Object target = done.get(source);
        if (target != null) {
            return target;
        }
        target = newInstance(source.getClass());
        done.put(source, target);
        for (Field f : fields(source.getClass())) {
            Object value = read(f, source);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? detach(element, done) : copyValue(element));
                }
                value = list;
            } else {
                value = copyValue(value);
            }
            write(f, target, value);
        }
        return target;
    }

    /**
     * The removed object keeps its field values and can still be read, whereas Realm makes a
     * deleted object invalid and throws when its fields are accessed.
     */
    synchronized void remove(Object object) {
        if (members.remove(object)) {
            table(object.getClass()).removeIf(row -> row == object);
        }
    }

    synchronized void removeAll(Class<?> type) {
        for (Object row : table(type)) {
            members.remove(row);
        }
        table(type).clear();
    }

    synchronized void clear() {
        for (List<Object> table : tables.values()) {
            table.clear();
        }
        members.clear();
    }

    // ----- write transactions

    /** The contents at the start of a write transaction, so that cancelling it can restore them. */
    static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
    }

    synchronized Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (Object row : entry.getValue()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size() * 2];
                for (int i = 0; i < fields.size(); i++) {
                    Object value = read(fields.get(i), row);
                    values[2 * i] = value;
                    if (value instanceof RealmList) {
                        values[2 * i + 1] = new ArrayList<>((RealmList<?>) value);
                    }
                }
                snapshot.values.put(row, values);
            }
        }
        return snapshot;
    }

    @SuppressWarnings("unchecked")
    synchronized void restore(Snapshot snapshot) {
        tables.clear();
        members.clear();
        for (Map.Entry<Class<?>, List<Object>> entry : snapshot.tables.entrySet()) {
            tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            members.addAll(entry.getValue());
        }
        for (Map.Entry<Object, Object[]> entry : snapshot.values.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            Object[] values = entry.getValue();
            for (int i = 0; i < fields.size(); i++) {
                if (values[2 * i + 1] != null) {
                    RealmList<Object> list = (RealmList<Object>) values[2 * i];
                    list.clear();
                    list.addAll((List<Object>) values[2 * i + 1]);
                }
                write(fields.get(i), entry.getKey(), values[2 * i]);
            }
        }
    }
}

// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Conditions on the stored objects of one class, read from their fields by reflection. A field
 * name may be a path through linked objects ("steps.measurement"); through a list it matches when
 * any element matches, and through a null link it matches nothing. Conditions are joined by AND
 * unless or() comes between them; not() negates the next condition or group. Sorts and limits
 * apply to the matches in the order they were added.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group(false));
    }

    /** Conditions in OR-ed branches of AND-ed conditions, as in a parenthesis. */
    private static final class Group implements Predicate<Object> {
        final boolean negated;
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            branches.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object row) {
            for (List<Predicate<Object>> branch : branches) {
                if (branch.stream().allMatch(condition -> condition.test(row))) {
                    return !negated;
                }
            }
            return negated;
        }
    }

    private enum Kind { NUMBER, BOOLEAN, STRING, DATE, OTHER }

    private static Kind kindOf(Class<?> type) {
        if (type == String.class) {
            return Kind.STRING;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Kind.BOOLEAN;
        }
        if (Date.class.isAssignableFrom(type)) {
            return Kind.DATE;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return Kind.NUMBER;
        }
        return Kind.OTHER;
    }

    /** The fields along a path, checked against the entity classes. */
    private Field[] resolve(String path) {
        String[] names = path.split("\\.");
        Field[] fields = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            Field f = RealmStore.field(type, names[i]);
            if (f == null) {
                throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                        names[i], type.getSimpleName()));
            }
            fields[i] = f;
            type = RealmStore.targetType(f);
            if (i < names.length - 1 && !RealmModel.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(String.format("Invalid query: field '%s' in class '%s' is not a link.",
                        names[i], f.getDeclaringClass().getSimpleName()));
            }
        }
        return fields;
    }

    /** The values a path reaches from one stored object. */
    private static List<Object> values(Object row, Field[] path) {
        List<Object> current = new ArrayList<>();
        current.add(row);
        for (int i = 0; i < path.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                Object value = RealmStore.read(path[i], object);
                if (value instanceof RealmList) {
                    next.addAll((RealmList<?>) value);
                } else if (value != null || i == path.length - 1) {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private RealmQuery<E> condition(String path, Object argument, Predicate<Object> test) {
        Field[] fields = resolve(path);
        Field last = fields[fields.length - 1];
        Kind fieldKind = kindOf(RealmStore.targetType(last));
        if (argument != null && fieldKind != kindOf(argument.getClass())) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected %s.",
                    path, last.getType().getSimpleName(), argument.getClass().getSimpleName()));
        }
        Predicate<Object> predicate = row -> values(row, fields).stream().anyMatch(test);
        if (negateNext) {
            predicate = predicate.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> branches = groups.peek().branches;
        branches.get(branches.size() - 1).add(predicate);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            boolean integral = !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double);
            return integral ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> equal(String field, Object value, boolean equal) {
        return condition(field, value, v -> (value == null ? v == null : v != null && compare(v, value) == 0) == equal);
    }

    private RealmQuery<E> equal(String field, String value, Case casing, boolean equal) {
        if (casing == Case.SENSITIVE) {
            return equal(field, value, equal);
        }
        // equalsIgnoreCase folds case for all Unicode letters, while Realm's case-insensitive
        // matching covers only Latin-1 characters, so non-Latin text can match here and not in
        // Realm.
        return condition(field, value, v -> (value == null ? v == null : value.equalsIgnoreCase((String) v)) == equal);
    }

    private RealmQuery<E> compared(String field, Object value, Predicate<Integer> order) {
        return condition(field, value, v -> v != null && order.test(compare(v, value)));
    }

    private RealmQuery<E> range(String field, Object from, Object to) {
        return condition(field, from, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    // ----- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return equal(fieldName, value, false);
    }


    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return equal(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return equal(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return equal(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return equal(fieldName, value, false);
    }



    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        if (casing == Case.SENSITIVE) {
            return condition(fieldName, value, v -> v != null && ((String) v).contains(value));
        }
        // Lowercasing with Locale.ROOT folds any Unicode letters, unlike Realm's insensitive
        // contains, which is limited to Latin-1 characters.
        String lower = value.toLowerCase(Locale.ROOT);
        return condition(fieldName, value, v -> v != null && ((String) v).toLowerCase(Locale.ROOT).contains(lower));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    /** Both ends are included. */
    public RealmQuery<E> between(String fieldName, int from, int to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return range(fieldName, from, to);
    }

    // ----- logic

    /** Conditions are joined by AND anyway. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> branches = groups.peek().branches;
        if (branches.get(branches.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced endGroup()");
        }
        Group group = groups.pop();
        List<List<Predicate<Object>>> branches = groups.peek().branches;
        branches.get(branches.size() - 1).add(group);
        return this;
    }

    // ----- order and size

    /** Nulls come first in ascending order; objects that compare equal keep their earlier order. */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field[] fields = resolve(fieldName);
        Comparator<Object> byValue = Comparator.nullsFirst(RealmQuery::compare);
        Comparator<E> comparator = Comparator.comparing(row -> {
            // Through a list link the first element's value is used; Realm refuses to sort by a
            // path that passes through a list and throws.
            List<Object> values = values(row, fields);
            return values.isEmpty() ? null : values.get(0);
        }, byValue);
        Comparator<E> order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        descriptors.add(rows -> {
            rows.sort(order);
            return rows;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        descriptors.add(rows -> rows.size() <= limit ? rows : new ArrayList<>(rows.subList(0, (int) limit)));
        return this;
    }

    // ----- results

    /** True while the Realm the query reads is open. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Group root = groups.peek();
        List<E> rows = new ArrayList<>();
        for (Object row : realm.store.rows(clazz)) {
            if (root.test(row)) {
                // The stored object itself is handed out and shared by every instance that reads
                // this store, so each query overwrites its realm field and getRealm reports the
                // last instance that read it; Realm gives each instance its own managed object,
                // tied to the thread that read it.
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realm = realm;
                }
                rows.add((E) row);
            }
        }
        return arrange(rows);
    }

    /** The rows in the order and number that this query's sorts and limits give. */
    List<E> arrange(List<E> rows) {
        for (UnaryOperator<List<E>> descriptor : descriptors) {
            rows = descriptor.apply(rows);
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, run());
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }
}

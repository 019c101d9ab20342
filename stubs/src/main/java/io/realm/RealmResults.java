// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The objects a query found, in the query's order. They are the stored objects themselves. */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** These results again, sorted by the field as RealmQuery.sort orders them. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        if (!sorted.isEmpty()) {
            sorted = new RealmQuery<>(realm, (Class<E>) sorted.get(0).getClass()).sort(fieldName, sortOrder).arrange(sorted);
        }
        return new RealmResults<>(realm, sorted);
    }

    /** Deletes every object of these results from the store; false when there were none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.store.remove(row);
        }
        rows.clear();
        return true;
    }
}

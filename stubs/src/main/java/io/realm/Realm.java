// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * An open store. As in Realm, a thread gets the same instance for a configuration each time until
 * it has closed it as often as it was opened, and a write transaction belongs to that instance.
 * Query results are the stored objects themselves; copyFromRealm returns detached copies.
 */
public class Realm implements Closeable {
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    /** The body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    final RealmConfiguration configuration;
    final RealmStore store;
    private int references = 1;
    private boolean closed;
    private RealmStore.Snapshot transaction;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = OPEN.get();
        Realm cached = open.get(configuration.name);
        if (cached != null) {
            checkSameConfiguration(cached.configuration, configuration);
            cached.references++;
            return cached;
        }
        boolean[] created = new boolean[1];
        RealmStore store = RealmStore.get(configuration.name, created);
        boolean fresh;
        synchronized (store) {
            if (store.openInstances > 0) {
                checkSameConfiguration(store.configuration, configuration);
            }
            fresh = created[0] || upgrade(store, configuration);
            store.configuration = configuration;
            store.schemaVersion = configuration.schemaVersion;
            store.openInstances++;
        }
        Realm realm = new Realm(configuration, store);
        open.put(configuration.name, realm);
        if (fresh && configuration.initialData != null) {
            realm.executeTransaction(configuration.initialData);
        }
        return realm;
    }

    private static void checkSameConfiguration(RealmConfiguration open, RealmConfiguration requested) {
        if (!open.equals(requested)) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                    + "The most likely cause is that equals() and hashCode() are not overridden in the migration class: "
                    + (requested.migration == null ? "null" : requested.migration.getClass().getCanonicalName()));
        }
    }

    /**
     * Brings an existing store to the configured schema version; true when it was emptied, so that
     * it counts as newly created.
     */
    private static boolean upgrade(RealmStore store, RealmConfiguration configuration) {
        if (configuration.schemaVersion < store.schemaVersion) {
            throw new IllegalArgumentException(String.format("Provided schema version %d is less than last set version %d.",
                    configuration.schemaVersion, store.schemaVersion));
        }
        if (configuration.schemaVersion == store.schemaVersion) {
            return false;
        }
        if (configuration.deleteRealmIfMigrationNeeded) {
            store.clear();
            return true;
        }
        if (configuration.migration == null) {
            throw new RealmMigrationNeededException(configuration.name, String.format(
                    "Migration is required due to the following errors: version changed from %d to %d",
                    store.schemaVersion, configuration.schemaVersion));
        }
        store.writeLock.lock();
        try {
            configuration.migration.migrate(new DynamicRealm(store), store.schemaVersion, configuration.schemaVersion);
        } finally {
            store.writeLock.unlock();
        }
        return false;
    }

    // ----- lifecycle

    /** Closes this instance once every getInstance on this thread has been matched by a close. */
    @Override
    public void close() {
        if (closed || --references > 0) {
            return;
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
        OPEN.get().remove(configuration.name, this);
        synchronized (store) {
            store.openInstances--;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /** The stored objects are always current in memory, so there is no newer version to move to. */
    public void refresh() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (transaction == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ----- transactions

    public boolean isInTransaction() {
        checkOpen();
        return transaction != null;
    }

    /** Waits for any write transaction of another thread to end, as Realm's write lock does. */
    public void beginTransaction() {
        checkOpen();
        if (transaction != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.name);
        }
        store.writeLock.lock();
        transaction = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        transaction = null;
        store.writeLock.unlock();
    }

    /** Puts back what the store held when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        store.restore(transaction);
        transaction = null;
        store.writeLock.unlock();
    }

    /** Runs the body in a write transaction; an exception cancels the transaction and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    /**
     * Runs the transaction now, then posts onSuccess or onError to this thread's looper (or calls it
     * at once on a thread without one). Without onError a failure is rethrown from the looper.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        Throwable failure = null;
        try {
            executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        }
        Throwable error = failure;
        Runnable callback = () -> {
            if (closed) {
                return;
            }
            if (error == null) {
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            } else if (onError != null) {
                onError.onError(error);
            } else {
                throw new RealmException("Async transaction failed", error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }

    // ----- reads and writes

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** A detached deep copy of a stored object, free to change outside a transaction. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        checkStored(realmObject);
        return (E) RealmStore.detach(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>();
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            checkStored(object);
            copies.add((E) RealmStore.detach(object, done));
        }
        return copies;
    }

    private void checkStored(Object object) {
        if (object == null || !store.contains(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /** Stores a copy of the object; an object with the primary key of a stored one replaces its values. */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.insertOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.removeAll(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        store.clear();
    }
}

// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

/** Base class of stored entities. */
public abstract class RealmObject implements RealmModel {
    /** The store this instance was added to; null while it is unmanaged. */
    transient RealmStore realmStore;

    /** The instance whose query last handed this stored object out. */
    transient Realm realm;

    /** The Realm this object was read through; null while it is unmanaged. */
    public Realm getRealm() {
        return realmStore == null ? null : realm;
    }

    /** False once the object has been deleted from the store that held it. */
    public final boolean isValid() {
        return isValid(this);
    }

    /** An unmanaged object is always valid; a managed one while its store still holds it. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject) {
            RealmStore store = ((RealmObject) object).realmStore;
            return store == null || store.contains(object);
        }
        return object != null;
    }
}

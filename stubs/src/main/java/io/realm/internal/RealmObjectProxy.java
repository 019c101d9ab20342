// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxies. The stand-in stores plain instances of the entity
 * classes, so no stored object is a proxy.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

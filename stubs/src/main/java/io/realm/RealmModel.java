// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

/** Marks a class whose instances a Realm stores. */
public interface RealmModel {
}

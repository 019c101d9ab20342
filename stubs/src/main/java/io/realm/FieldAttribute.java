// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}

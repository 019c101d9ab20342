// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}

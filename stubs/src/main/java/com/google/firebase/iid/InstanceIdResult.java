/*
 * Stand-in for Firebase Instance ID's result (see FirebaseInstanceId): the app instance's id and
 * its push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}

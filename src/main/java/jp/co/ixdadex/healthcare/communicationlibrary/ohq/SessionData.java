/*
 * Mutable per-session holder whose package-private fields are read and written directly by other
 * classes in the package.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.os.Bundle;

class SessionData {
    static final String tag = "n";

    String serviceId;
    Bundle requestExtras;
    Bundle responseExtras;
    Counters counters;
    Timers timers;

    long startTime;
    SessionStatus status;
    /**
     * Starts every session with the fixed service id, null extras, zeroed counters and timers, and
     * a start time of 0. status is left null until it is assigned.
     */
    SessionData() {
        serviceId = "007_002_00003";
        requestExtras = null;
        responseExtras = null;
        counters = new Counters();
        timers = new Timers();
        startTime = 0;
    }
    static final class Counters{
        int sentCount = 0;
        int receivedCount = 0;
    }
    static final class Timers{
        long startMillis = 0;
        long stopMillis = 0;
        long lastMillis = 0;
        long elapsedMillis = 0;
        long timeoutMillis = 20;
    }
}

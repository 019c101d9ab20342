// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata): not on any registry,
// and it needs the Samsung Health app on a phone. Records are kept in memory in this process.
package com.samsung.android.sdk.healthdata;

/** A device that records data; here only this phone. */
public class HealthDevice {
    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}

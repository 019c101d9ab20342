// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.data;

/** The device a source's data came from. */
public class Device {
    private final String model;

    public Device(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}

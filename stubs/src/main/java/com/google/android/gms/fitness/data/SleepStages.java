// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness.data;

public class SleepStages {
    public static final int SLEEP_LIGHT = 4;
}

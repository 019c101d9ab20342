// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Disabling Fit forgets everything this app stored. */
public class ConfigClient {

    public Task<Void> disableFit() {
        synchronized (HistoryClient.POINTS) {
            HistoryClient.POINTS.clear();
        }
        synchronized (SessionsClient.SESSIONS) {
            SessionsClient.SESSIONS.clear();
        }
        return Tasks.forResult(null);
    }
}

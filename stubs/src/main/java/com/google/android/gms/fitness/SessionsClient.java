// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

/** Keeps inserted sessions; their data sets go into the history as well. */
public class SessionsClient {

    static final List<Session> SESSIONS = new ArrayList<>();

    public Task<Void> insertSession(SessionInsertRequest request) {
        synchronized (SESSIONS) {
            SESSIONS.add(request.getSession());
        }
        HistoryClient history = new HistoryClient();
        for (DataSet dataSet : request.getDataSets()) {
            history.insertData(dataSet);
        }
        return Tasks.forResult(null);
    }
}

// Stand-in for Google Fit (com.google.android.gms:play-services-fitness): not on Maven Central, and it
// needs Google Play services and the Fit service. Points are kept in memory in this process.
package com.google.android.gms.fitness;

import android.content.Context;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Entry to the Fit clients; every client works on the one in-memory history of this process. */
public class Fitness {

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }
}

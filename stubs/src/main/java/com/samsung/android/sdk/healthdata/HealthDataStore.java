// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata): not on any registry,
// and it needs the Samsung Health app on a phone. Records are kept in memory in this process.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The connection to the health store; here the store is this process's memory. */
public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    static final Map<String, List<HealthData>> RECORDS = new HashMap<>();
    static final Set<HealthPermissionManager.PermissionKey> GRANTED = new HashSet<>();

    private final Context context;
    private final ConnectionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        handler.post(() -> {
            connected = true;
            if (listener != null) {
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        connected = false;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    boolean isConnected() {
        return connected;
    }

    static List<HealthData> records(String dataType) {
        synchronized (RECORDS) {
            List<HealthData> list = RECORDS.get(dataType);
            if (list == null) {
                list = new ArrayList<>();
                RECORDS.put(dataType, list);
            }
            return list;
        }
    }
}

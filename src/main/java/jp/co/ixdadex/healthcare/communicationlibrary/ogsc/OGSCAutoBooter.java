/*
 * Keeps a set of BLE address filters and one PendingIntent-based low-power scan in step with each
 * other, and schedules or cancels a tagged periodic WorkManager job depending on whether that scan
 * is running. Constructing an instance starts a private handler thread and initializes the static
 * scanner, PendingIntent and worker state that the other members read; addDevice and removeDevice
 * post filter changes onto that thread. Each change edits the shared filter list and restarts the
 * scan through ScanReceiver.restartScan. After an add, the worker is started if the restart
 * succeeded and stopped otherwise. Scan results arrive as broadcasts to ScanReceiver.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;


/**
 * {@link OGSCAutoBooter}<br>
 * The OGSCAutoBooter class that provides BLE advertisement monitoring and automatic AutoBooter operation.
 */
public class OGSCAutoBooter {
    /**
     * Bound to a dedicated background thread; posted filter changes run one after another in
     * posting order, away from the caller's thread.
     */
    public final Handler handler;

    /**
     * Instantiates a new OGSC auto booter.
     *
     * @param context  the context
     */
    public OGSCAutoBooter(@NonNull Context context) {
        // The thread must be started before getLooper is called, since getLooper returns null for
        // a thread that is not alive.
        HandlerThread handlerThread = new HandlerThread("OGSCAutoBooter");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // This static state is shared by all instances, so constructing a later instance replaces
        // the scanner and PendingIntent built by an earlier one; both must be set before any
        // filter change runs.
        ScanReceiver.initialize(context);
        PeriodicWorker.initialize(context);
    }

    /**
     * Add device. Adds devices for BLE advertisement monitoring.
     *
     * @param identifier the device identifier
     */
    public synchronized void addDevice(@NonNull String identifier) {
        // Only queues the change, so the filter is not yet in place when this returns; the handler
        // thread applies queued edits one at a time.
        handler.post(() -> addDeviceFilter(identifier));
    }

    /**
     * Remove device. Removes devices for BLE advertisement monitoring.
     *
     * @param identifier the device identifier
     */
    public synchronized void removeDevice(@NonNull String identifier) {
        // Queued the same way as addDevice, so a removal posted after an add for the same address
        // is applied after it.
        handler.post(() -> removeDeviceFilter(identifier));
    }

    /**
     * Adds a filter for the address unless one with the same address already exists, then restarts
     * the scan even when nothing was added. Example: with filters [A], adding A leaves [A] and
     * restarts; adding B gives [A, B] and restarts with both. If the scanner is uninitialized or
     * the restart fails, the periodic worker is stopped; otherwise it is started.
     */
    public static void addDeviceFilter(String identifier) {
        boolean startPeriodicWorker = false;
        if (ScanReceiver.scanner != null) {
            boolean exists = false;
            for (ScanFilter filter : ScanReceiver.filters) {
                // Matching is exact string equality against the address stored in each filter.
                if (filter.getDeviceAddress().equals(identifier)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                ScanFilter.Builder builder = new ScanFilter.Builder();
                builder.setDeviceAddress(identifier);
                ScanReceiver.filters.add(builder.build());
            }
            // True only when the list is non-empty and startScan succeeded.
            startPeriodicWorker = ScanReceiver.restartScan();
        }

        if (startPeriodicWorker) {
            PeriodicWorker.startWorker();
        } else {
            PeriodicWorker.stopWorker();
        }
    }

    /**
     * Stopping the worker is the default; it happens when the scanner is uninitialized, the list
     * is already empty, or a removal leaves no scan running. An address not in the list changes
     * nothing: there is no restart and the worker is left as it is. Example: with filters [A],
     * removing A gives [], restartScan stops the scan and returns false, and the worker is
     * cancelled; removing B from [A] keeps both the scan and the worker.
     */
    public static void removeDeviceFilter(String identifier) {
        boolean stopPeriodicWorker = true;
        if (ScanReceiver.scanner != null) {
            if (ScanReceiver.filters.size() != 0) {

                ScanFilter hit = null;
                for (ScanFilter filter : ScanReceiver.filters) {
                    if (filter.getDeviceAddress().equals(identifier)) {
                        hit = filter;
                        break;
                    }
                }
                if (hit == null) {
                    stopPeriodicWorker = false;
                } else {
                    // Removed before the restart so the new scan is built without this filter.
                    ScanReceiver.filters.remove(hit);
                    if (ScanReceiver.restartScan()) {
                        stopPeriodicWorker = false;
                    }
                }
            }
        }

        if (stopPeriodicWorker) {
            PeriodicWorker.stopWorker();
        }
    }

    /**
     * WorkManager job whose run does nothing but report success; startWorker and stopWorker
     * control its schedule through the shared tag.
     */
    public static final class PeriodicWorker extends Worker {
        public static PeriodicWorkRequest workRequest;

        public static Object lock = new Object();
        public static Context appContext;

        public static void initialize(Context appContext) {
            // 15 minutes is WorkManager's minimum period for periodic work. The tag ties this
            // request to the lookup in startWorker and the cancel in stopWorker.
            workRequest = new PeriodicWorkRequest.Builder(PeriodicWorker.class, 15, TimeUnit.MINUTES).addTag("PeriodicWorkerOGSC").build();
            PeriodicWorker.appContext = appContext;
        }


        /**
         * Enqueues the request only when WorkManager holds no job under the tag in a state other
         * than CANCELLED. The get() call blocks the calling thread until WorkManager answers. If
         * the lookup throws, the error is logged and the request is enqueued anyway. Before
         * initialize has run, it only logs a warning.
         */
        public static void startWorker() {
            if (appContext != null) {
                boolean active = false;
                try {
                    List<WorkInfo> workInfos = WorkManager.getInstance(appContext).getWorkInfosByTag("PeriodicWorkerOGSC").get();
                    for (WorkInfo workInfo : workInfos) {
                        if (workInfo.getState() != WorkInfo.State.CANCELLED) {
                            active = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logErrorAuto("[OGSC]", "PeriodicWorker", DebugLog.eLogKind.M, e.getMessage());
                }
                if (!active) {
                    WorkManager.getInstance(appContext).enqueue(workRequest);
                }
            } else {
                DebugLog.logWarn("[OGSC]", "PeriodicWorker", "startWorker", DebugLog.eLogKind.M, "uninitialized PeriodicWorker");
            }
        }

        /**
         * Cancels every job under the tag; with none scheduled the call has no effect.
         */
        public static void stopWorker() {
            if (appContext != null) {
                WorkManager.getInstance(appContext).cancelAllWorkByTag("PeriodicWorkerOGSC");
            } else {
                DebugLog.logWarn("[OGSC]", "PeriodicWorker", "stopWorker", DebugLog.eLogKind.M, "uninitialized PeriodicWorker");
            }
        }

        public PeriodicWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            // Performs no work; the periodic schedule continues until stopWorker cancels it.
            return ListenableWorker.Result.success();
        }
    }

    /**
     * Receives scan-result broadcasts and owns the static scanner, filter list and PendingIntent
     * that the filter methods use.
     */
    public static final class ScanReceiver extends BroadcastReceiver {
        public static BluetoothScanner scanner;
        /**
         * Edited by addDeviceFilter and removeDeviceFilter.
         */
        public static final List<ScanFilter> filters = new ArrayList<>();

        public static PendingIntent pendingIntent;
        public static Object lock = new Object();

        public static void initialize(Context appContext) {
            scanner = new BluetoothScanner(appContext);
            // From API 31 a PendingIntent must declare its mutability; it is mutable so that the
            // system can fill scan results into the intent's extras.
            final int mutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
            // Request code 222 and the same target intent make a re-initialized PendingIntent
            // equal to the old one, so stopping with the new object also ends a scan started with
            // the old one.
            pendingIntent = PendingIntent.getBroadcast(appContext, 222, new Intent(appContext, ScanReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | mutableFlag );
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        }

        /**
         * Stops any scan tied to the PendingIntent first, so the filter set is replaced, not added
         * to. With an empty list, the scan stays stopped and the method returns false. The 100 ms
         * pause separates the stop from the start; an interrupt during it is swallowed and the
         * start still happens.
         */
        public static boolean restartScan() {
            scanner.stopScan(pendingIntent);

            if (filters.size() == 0) {
                return false;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            return scanner.startScan(filters, pendingIntent);
        }
    }

    /**
     * Wraps the platform LE scanner with two low-power settings. leScanner stays null when the
     * Bluetooth manager, adapter or scanner is unavailable; then startScan returns false and
     * stopScan does nothing.
     */
    public static class BluetoothScanner {
        public ScanSettings firstMatchSettings;
        public ScanSettings allMatchesSettings;
        public BluetoothLeScanner leScanner;

        public BluetoothScanner(@NonNull Context context) {
            // First-match reports a device once, when it first matches a filter; all-matches
            // reports every matching advertisement.
            firstMatchSettings = new ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .build();
            allMatchesSettings = new ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .build();

            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    // getBluetoothLeScanner can itself return null, for example while Bluetooth is
                    // off.
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();
                } else {
                    OgscLog.logError("BluetoothScannerForPendingIntent", DebugLog.eLogKind.E, "BluetoothAdapter is null");
                }
            } else {
                OgscLog.logError("BluetoothScannerForPendingIntent", DebugLog.eLogKind.E, "BluetoothManager is null");
            }
        }

        /**
         * Start scan boolean.
         *
         * @param filters the filters
         * @param pendingIntent the pending intent
         * @return the boolean
         */
        public boolean startScan(List<ScanFilter> filters, PendingIntent pendingIntent) {
            // Tries the first-match settings first. A SecurityException from that call leads to
            // one retry with the all-matches settings, and the result becomes false only if the
            // retry also throws. Any other exception from the first call returns false without a
            // retry.
            boolean res = true;
            if (leScanner != null) {
                try {
                    leScanner.startScan(filters, firstMatchSettings, pendingIntent);
                } catch (SecurityException e) {
                    try {
                        leScanner.startScan(filters, allMatchesSettings, pendingIntent);
                    } catch (Exception f) {
                        res = false;
                        DebugLog.logErrorAuto("[OGSC]", "BluetoothScannerForPendingIntent", DebugLog.eLogKind.M, f.getMessage());
                        DebugLog.logErrorAuto("[OGSC]", "BluetoothScannerForPendingIntent", DebugLog.eLogKind.E, "can not call startScan");
                    }
                } catch (Exception e) {
                    res = false;
                    DebugLog.logErrorAuto("[OGSC]", "BluetoothScannerForPendingIntent", DebugLog.eLogKind.E, e.getMessage());
                }
            } else {
                res = false;
            }
            return res;
        }

        /**
         * Stop scan.
         *
         * @param pendingIntent the pending intent
         */
        public void stopScan(PendingIntent pendingIntent) {
            // Uses the same null check as startScan, so stopping before a scanner was obtained
            // does nothing.
            if (leScanner != null) {
                leScanner.stopScan(pendingIntent);
            }
        }
    }
}

/*
 * Keeps a static registry of active scan requests, one per callback, each with optional name and
 * address filters and an optional timeout. startScan registers or replaces a request and schedules
 * its timeout on a dedicated handler thread. dispatchResult is fed each advertisement, tests it
 * against every request and posts matching results to a second handler thread. stopScan and
 * removeScanner drop requests and post an end notification. All static methods are synchronized on
 * the class, so access to the map and the per-address counters is serialized, while callbacks run
 * later on the post thread, outside that lock.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import ble.callback.BundleCallback;
import app.ble.gatt2.BleOptionFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class BleScanManager {

    /**
     * Keyed by callback; isScanning reports true while any entry remains.
     */
    private static Map<BundleCallback, BleScanManager> scanners = new HashMap<>();
    /**
     * Advertisement counts per device address, accumulated by dispatchResult and emptied by
     * logScanCounts.
     */
    private static Bundle scanCounts = new Bundle();

    private static Handler timeoutHandler = null;
    private static Handler postHandler = null;


    /**
     * Package-visible so ScanTimeoutTask can hand it to the timeout listener.
     */
    BundleCallback receiver;


    /**
     * Exact address strings to accept; null disables address filtering.
     */
    private String[] addresses;
    /**
     * Null when no names were given, otherwise compiled from the names joined with '|'.
     */
    private Pattern namePattern;


    /**
     * Stays null when startScan got a non-positive timeout, which makes cancelTimeout do nothing.
     */
    private Runnable timeoutTask;


    /**
     * Receives the callback and the exact manager instance whose timeout fired.
     */
    interface ScanTimeoutListener {

        void onScanTimeout(BundleCallback bundleCallback, BleScanManager bleScanManager);
    }


    /**
     * Only startScan creates instances, and it registers each one in scanners right after
     * construction.
     */
    private BleScanManager(BundleCallback bundleCallback, String[] addresses, String[] names) {
        Object[] logArgs = new Object[]{addresses, ",", names};

        this.receiver = bundleCallback;

        this.addresses = addresses;

        // The requested names are joined into one alternation pattern
        if (names != null && names.length != 0) {

            StringBuffer stringBuffer = new StringBuffer();
            for (String name : names) {
                stringBuffer.append(name).append("|");

            }
            // Drops the trailing separator: names {"A","B"} build "A|B|" and compile as "A|B".
            // Each name is used as a regex fragment, and find() accepts a match anywhere in the
            // device name.
            this.namePattern = Pattern.compile(stringBuffer.substring(0, -1 + stringBuffer.length()));
        } else {

            this.namePattern = null;
        }
    }


    /**
     * Called once per received advertisement; the device and the parsed bundle must be non-null
     * because their getters are called unconditionally.
     */
    protected static synchronized void dispatchResult(BluetoothDevice bluetoothDevice, final int rssi, final byte[] datas, final Bundle bundle, final Context context) {

        Object[] logArgs = new Object[]{bluetoothDevice.getName(), ",", bluetoothDevice.getAddress(), ",", rssi, ",", DataConvert.bytesToHex(datas)};
        final String bdAddress = bluetoothDevice.getAddress();
        // Counts every advertisement, even one that no scanner accepts.
        int count = BleScanManager.scanCounts.getInt(bdAddress, 0);
        BleScanManager.scanCounts.putInt(bdAddress, 1 + count);
        // Prefers the name parsed from the advertisement and falls back to the name the system
        // reports for the device.
        String deviceName = bundle.getString("localName", null);


        if (deviceName == null) {

            deviceName = bluetoothDevice.getName();
        }
        boolean matched = false;


        for (Map.Entry<BundleCallback, BleScanManager> entry : scanners.entrySet()) {
            final BundleCallback key = entry.getKey();
            BleScanManager bleScanManager = entry.getValue();
            if (bleScanManager != null) {
                Object[] entryLog = new Object[]{bdAddress, ",", deviceName};

                // A scanner without name and address filters accepts every device
                if (bleScanManager.namePattern == null && bleScanManager.addresses == null) {
                    Object[] matchLog = new Object[]{true};

                    matched = true;
                } else {
                    // The name is tried first, and the address list is only consulted when the
                    // name test fails, so either filter alone can accept a device.
                    if (bleScanManager.namePattern != null && deviceName != null && deviceName.length() != 0 && bleScanManager.namePattern.matcher(deviceName).find()) {
                        Object[] matchLog = new Object[]{true};

                        matched = true;
                    } else if (bleScanManager.addresses != null && bdAddress != null) {
                        int addressCount = bleScanManager.addresses.length;
                        int index = 0;
                        // Linear search with exact, case-sensitive string comparison; reaching the
                        // end without a hit rejects the device.
                        do {
                            if (index >= addressCount) {
                                Object[] matchLog = new Object[]{false};


                                matched = false;

                                break;
                            }


                            String candidate = bleScanManager.addresses[index];

                            if (candidate != null && candidate.equals(bdAddress)) {
                                Object[] matchLog = new Object[]{true};

                                matched = true;
                                break;
                            }

                            ++index;
                        } while (true);
                    } else {
                        // Reached when only a name filter exists and it failed, or when the device
                        // address is null.
                        Object[] matchLog = new Object[]{false};

                        matched = false;
                    }
                }



                if (!matched) {
                    continue;
                }



                // Looked up on the calling thread so the posted task hands that connection object
                // to the callback.
                final BleDeviceConnection instance = BleDeviceConnection.getInstance(bluetoothDevice, deviceName, rssi, context);
                final String localName = deviceName;
                // Delivery is deferred to the post thread so callbacks never run while the class
                // lock is held; one task is posted per accepting scanner.
                getPostHandler().post(new Runnable() {

                    public void run() {

                        Bundle resultBundle = new Bundle();
                        resultBundle.putString("localName", localName);
                        // The address is sent under both keys, uuid and bdAddress.
                        resultBundle.putString("uuid", bluetoothDevice.getAddress());
                        resultBundle.putString("bdAddress", bluetoothDevice.getAddress());
                        resultBundle.putByteArray("datas", datas);
                        resultBundle.putBundle("parseDatas", bundle);


                        // Found-device results use option 0, while end notifications carry the
                        // stop reason with a null device and null data.
                        key.onBundleResult(instance, rssi, resultBundle, BleOptionFactory.createOption(0));


                    }
                });

            }

        }




    }



    /**
     * A non-null callback ends only its own scan, and null ends all of them. Each ended callback
     * receives one posted result with a null device, RSSI 0, null data and the given reason.
     */
    protected static synchronized void stopScan(final BundleCallback bundleCallback, final int reason) {


        if (bundleCallback != null) {

            BleScanManager bleScanManager = scanners.remove(bundleCallback);
            if (bleScanManager != null) {



                // Cancelled before notifying so the timeout cannot fire for a scan that has
                // already ended.
                bleScanManager.cancelTimeout();
                BleScanManager.getPostHandler().post(new Runnable() {


                    public void run() {


                        bundleCallback.onBundleResult(null, 0, null, BleOptionFactory.createOption(reason));


                    }
                });

            } else {

                BleLog.logAlt("BLEScanObject", DebugLog.eLogKind.M, "bleScanObject is null");
            }
        } else {

            // Timeouts are cancelled and notifications queued for every entry, then the map is
            // cleared in one step, so nothing is removed while iterating.
            for (Map.Entry<BundleCallback, BleScanManager> entry : scanners.entrySet()) {
                final BundleCallback key = entry.getKey();
                final BleScanManager bleScanManager = entry.getValue();
                if (bleScanManager != null) {
                    bleScanManager.cancelTimeout();
                    BleScanManager.getPostHandler().post(new Runnable() {

                        public void run() {
                            key.onBundleResult(null, 0, null, BleOptionFactory.createOption(reason));

                        }
                    });

                }
            }



            scanners.clear();

        }



    }

    /**
     * Removes the entry only when it still maps to this exact manager. If startScan has since
     * replaced the request for the same callback, the newer one keeps running and no stop is
     * posted.
     */
    protected static synchronized void removeScanner(BundleCallback cb, BleScanManager bleScanManager) {


        if (scanners.get(cb) == bleScanManager) {



            scanners.remove(cb);
            BleScanManager.getPostHandler().post(new StopScanTask(cb));

        }


    }

    /**
     * Restarting with a callback that is already registered replaces its request: the old timeout
     * is cancelled and no end notification is posted for it.
     */
    protected static synchronized void startScan(BundleCallback bundleCallback, String[] addresses, String[] names, int timeoutMillis, ScanTimeoutListener scanTimeoutListener) {



        BleScanManager bleScanManager = scanners.remove(bundleCallback);
        if (bleScanManager != null) {

            bleScanManager.cancelTimeout();
        }
        BleScanManager newManager = new BleScanManager(bundleCallback, addresses, names);
        Object[] logArgs = new Object[]{timeoutMillis};
        // Zero or a negative value means no timeout, so the scan runs until it is stopped.
        if (timeoutMillis > 0) {



            newManager.timeoutTask = new ScanTimeoutTask(newManager, scanTimeoutListener);
            Object[] timeoutLog = new Object[]{"add scan timeout(", newManager.timeoutTask, ")"};
            // Runs on the timeout thread, not the post thread, after timeoutMillis milliseconds.
            BleScanManager.getTimeoutHandler().postDelayed(newManager.timeoutTask, timeoutMillis);

        }



        scanners.put(bundleCallback, newManager);




    }


    protected static synchronized boolean isScanning() {


        return !scanners.isEmpty();
    }


    /**
     * Builds one log line of address/count pairs plus totals. For example, counts {A:2, B:1} give
     * "A/2, B/1, <<Adv:3/Device:2>>", with pairs in the order of the bundle's key set.
     */
    protected static synchronized void logScanCounts() {

        Collection<?> collection = scanCounts.keySet();
        StringBuffer stringBuffer = new StringBuffer();
        int total = 0;
        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {

            String address = (String) iterator.next();
            int count = scanCounts.getInt(address, 0);
            total += count;
            stringBuffer.append(address).append("/").append(count).append(", ");

        }
        StringBuffer summary = stringBuffer.append("<<Adv:").append(total).append("/Device:").append(collection.size()).append(">>");

        // Clearing after the summary makes each call report only the advertisements seen since the
        // previous call.
        scanCounts.clear();
        BleLog.logMessage("BLEScanObject", DebugLog.eLogKind.M, summary.toString());



    }

    /**
     * Created lazily on first use and backed by its own started HandlerThread, which this class
     * never quits.
     */
    private static synchronized Handler getTimeoutHandler() {

        if (timeoutHandler == null) {
            HandlerThread handlerThread = new HandlerThread("SCAN_TIMEOUT_HANDLER");
            handlerThread.start();
            timeoutHandler = new Handler(handlerThread.getLooper());
        }


        return timeoutHandler;
    }

    /**
     * A second, separate thread, so result and stop callbacks are not queued behind timeout tasks.
     */
    private static synchronized Handler getPostHandler() {

        if (postHandler == null) {
            HandlerThread handlerThread = new HandlerThread("SCAN_TIMEOUT_HANDLER");
            handlerThread.start();
            postHandler = new Handler(handlerThread.getLooper());
        }


        return postHandler;

    }

    /**
     * Must run before an entry is discarded, otherwise the pending timeout would still fire later.
     */
    private void cancelTimeout() {

        if (this.timeoutTask != null) {
            Object[] logArgs = new Object[]{"remove scan timeout(", this.timeoutTask, ")"};

            BleScanManager.getTimeoutHandler().removeCallbacks(this.timeoutTask);
        }


    }

}

/*
 * Gathers counters, stage timings and outcome data for a BLE connection, then turns them into one
 * nested JsonParams report through buildReport(). Other code fills the public-to-package fields
 * and appends Trial objects to trials before the report is built. buildReport() merges extras and
 * params, serialises each trial, the peripheral, the overall timing and the result, and logs build
 * and app details along the way. The report depends on state it also changes: it renumbers trial
 * ids and writes fallback stage times back into timing, so a second call sees those filled-in
 * values.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.CRC32;

import app.bigquery.BigQueryRest;
import app.bigquery.JsonParams;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

class BleReport {
    /**
     * Tag passed to every BleLog.log call in this class.
     */
    private static final String logTag = "n";

    /** Version written to the report. */
    String version = "007_002_00003";

    /** Extras merged into the report params. */
    Bundle extras = null;

    /** Additional params merged after extras. */
    Bundle params = null;

    /** Reported as bootMs. */
    long bootMs = 0;

    /** Reported as connectCnt. */
    int connectCount = 0;

    /** Profile of the peripheral device. */
    Peripheral peripheral = new Peripheral();

    /** List of connection trials. */
    ArrayList<Trial> trials = new ArrayList<>();

    /** Current trial. */
    Trial trial = null;

    /** Connection timing of each stage. */
    Timing timing = new Timing();

    /** Result of the connection. */
    ConnectResult connectResult = new ConnectResult();

    /** List of keys to be ignored in extras. */
    ArrayList<String> ignoredKeys = new ArrayList<>(Arrays.asList("blePinCode"));

    /**
     * Counters and times for one attempt in trials; its trialId is overwritten by buildReport()
     * from its list position, so values set elsewhere do not survive.
     */
    static final class Trial {
        int trialId = 0;
        ApiCalls apiCalls = new ApiCalls();
        BondEvents bondEvents = new BondEvents();
        TrialTime time = new TrialTime();
        GattError error = new GattError();
        DeviceCount deviceCount = new DeviceCount();

        /**
         * Each field is a count of calls to the matching Bluetooth API during the trial, written
         * under the "api" object.
         */
        static final class ApiCalls {
            long connectGatt = 0;
            long disconnect = 0;
            long createBond = 0;
            long cancelBond = 0;
            long removeBond = 0;
            long setPairingConfirmation = 0;
            long setPin = 0;
            long setPasskey = 0;
        }

        /**
         * Counts of broadcast or state events seen during the trial, written under the "notify"
         * object.
         */
        static final class BondEvents {
            long pairingRequest = 0;
            long bondStateNone = 0;
            long bonding = 0;
            long bonded = 0;
            long aclConnected = 0;
            long aclDisconnected = 0;
            long advertise = 0;
        }

        static final class TrialTime {
            long startMs = 0;
            long connectedMs = 0;
            long discoverStartMs = 0;
            long discoveredMs = 0;

            /**
             * Start time comes from System.nanoTime() in milliseconds, a monotonic clock unrelated
             * to wall time, so only differences between these fields are meaningful.
             */
            TrialTime() {
                startMs = System.nanoTime() / 1000000;
                // Seeding connectedMs with startMs makes the reported connectMs 0 when no
                // connection time was recorded.
                connectedMs = startMs;
            }
        }

        static final class GattError {
            ArrayList<Integer> statusCodes = new ArrayList<>();
            String state = "";
            long errorCode = 0;

            /**
             * Builds the "error" object for a trial; it is empty when no status codes were
             * collected and errorCode is 0.
             */
            final JsonParams toPayload() {
                JsonParams payload = new JsonParams();

                if (statusCodes.size() > 0) {
                    // At most the first 100 status codes are copied, so a trial that logged 250
                    // codes reports an array of 100.
                    int array[] = new int[Math.min(statusCodes.size(), 100)];
                    for (int n = 0; n < statusCodes.size() && n < 100; ++n) {
                        array[n] = statusCodes.get(n);
                    }
                    payload.put(array, "gattStatusCodes");
                }
                if (errorCode != 0) {
                    // The code is written as 16 zero-padded lowercase hex digits, e.g. 255 becomes
                    // "0x00000000000000ff".
                    payload.put(String.format("0x%016x", errorCode), "errorCode");
                    // state is reported only together with a non-zero errorCode, even if it was
                    // set on its own.
                    payload.put(state, "state");
                }

                return payload;
            }
        }

        static final class DeviceCount {
            long pairedNum = 0;
            long connectedNum = 0;
        }
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing BleReport.
     */
    final public class ConnectResult {
        /** 0: registration, otherwise authentication. */
        int mode = 0;

        String errorState = "";
        int gattStatusCode = 0;
        long gattRetry = 0;
        long advertise = 0;

        /**
         * Null leaves the status as "error" with no error details; otherwise isLowWordZero()
         * decides success and getFlags() supplies the error code.
         */
        BaseValue result = null;
    }

    /**
     * Stage times for the whole connection; buildReport() derives durations from consecutive pairs
     * and treats 0 as not recorded.
     */
    static final class Timing {
        Calendar timestamp = null;
        long connectingStartMs = 0;
        long connectedMs = 0;
        long discoveredMs = 0;
        long disconnectedMs = 0;
    }

    public static final class Peripheral {
        String firmwareRevision = "";
        String softwareRevision = "";
        String deviceName = "";
        String address = "";
        long rssi = 0;
        int connectionState = 0;
        int bondState = 0;

        /** CRC32 hash of address and app uuid. */
        String hash = "";

        /**
         * Supplies the app uuid for the hash and, in buildReport(), the package manager and
         * application info.
         */
        Context context = null;

        /**
         * Converts bond and connection state constants into names and recomputes hash on every
         * call, storing it in the hash field as a side effect.
         */
        final JsonParams toPayload() {
            JsonParams payload = new JsonParams();

            String bondStateName = "";
            if (bondState == BluetoothDevice.BOND_BONDED) {
                bondStateName = "Bonded";
            } else if (bondState == BluetoothDevice.BOND_BONDING) {
                bondStateName = "Bonding";
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                bondStateName = "None";
            }
            String connectionStateName = "";
            // Only connected and disconnected are named; intermediate states such as
            // STATE_CONNECTING give an empty string.
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                connectionStateName = "Connect";
            } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionStateName = "Disconnect";
            }
            CRC32 crc = new CRC32();
            byte bytes[];
            try {
                // UTF-8 is tried first; the platform default charset is used only if that encoding
                // is reported unsupported.
                bytes = (address + BigQueryRest.getUuid(context)).getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                bytes = (address + BigQueryRest.getUuid(context)).getBytes(Charset.defaultCharset());
            }
            crc.update(bytes, 0, bytes.length);
            // The CRC32 value is formatted as 8 zero-padded lowercase hex digits, so the raw
            // address itself is never put in the payload.
            hash = String.format("0x%08x", crc.getValue());

            payload.put(firmwareRevision, "firmwareRevision");
            payload.put(softwareRevision, "softwareRevision");
            payload.put(deviceName, "deviceName");
            payload.put(hash, "hash");
            payload.put(rssi, "rssi");
            payload.put(connectionStateName, "connectionState");
            payload.put(bondStateName, "bondState");
            BleLog.log(logTag, DebugLog.eLogKind.M, "ble.peripheral.bondState is ", bondStateName, ".");

            return payload;
        }
    }

    /**
     * Builds sections in a fixed order: param, trials, version, bootMs, connectCnt, peripheral,
     * time, result; device and app details are only logged.
     */
    final JsonParams buildReport() {
        JsonParams report = new JsonParams();

        // param: JsonArray([{key: value}, ...])
        {
            // NOTE: Merge non-null params and extras.
            Bundle bundle = new Bundle();
            if (null != extras) {
                bundle.putAll(extras);
            }
            // params goes in after extras, so when both hold the same key the value from params
            // wins.
            if (null != params) {
                bundle.putAll(params);
            }

            // NOTE: Remove plain text blePinCode.
            for (String key : ignoredKeys) {
                bundle.remove(key);
            }

            // The "param" key is absent entirely when nothing is left after merging and removal.
            if (bundle.size() > 0) {
                // Each bundle entry becomes a record with "key" and "value" fields.
                ArrayList<JsonParams> paramsArray = DataConvert.bundleToRecords(bundle, "key", "value");
                report.put(Arrays.asList(paramsArray.toArray()).toArray(new JsonParams[paramsArray.size()]), "param");
            }
        }

        // trials: JsonArray([{trial}, ...])
        {
            ArrayList<JsonParams> data = new ArrayList<>();
            for (int n = 0; n < trials.size(); ++n) {
                Trial ti = trials.get(n);
                // Ids are 1-based positions, so the third trial in the list is reported with id 3.
                ti.trialId = n + 1;

                JsonParams trial = new JsonParams();
                trial.put(ti.trialId, "id");

                // api: JsonObject(method: Long, ...)
                {
                    Trial.ApiCalls i = ti.apiCalls;
                    JsonParams api = new JsonParams();
                    api.put(i.connectGatt, "connectGatt");
                    api.put(i.disconnect, "disconnect");
                    api.put(i.createBond, "createBond");
                    api.put(i.cancelBond, "cancelBond");
                    api.put(i.removeBond, "removeBond");
                    api.put(i.setPairingConfirmation, "setPairingConfirmation");
                    api.put(i.setPin, "setPin");
                    api.put(i.setPasskey, "setPasskey");
                    trial.put(api, "api");
                }

                // notify: JsonObject(event: Long, ...)
                {
                    Trial.BondEvents i = ti.bondEvents;
                    JsonParams notify = new JsonParams();
                    notify.put(i.pairingRequest, "pairingRequest");
                    notify.put(i.bondStateNone, "bondStateNone");
                    notify.put(i.bonding, "bonding");
                    notify.put(i.bonded, "bonded");
                    notify.put(i.aclConnected, "aclConnected");
                    notify.put(i.aclDisconnected, "aclDisconnected");
                    notify.put(i.advertise, "advatise");
                    trial.put(notify, "notify");
                }

                // time: JsonObject(stage: Long, ...)
                {
                    Trial.TrialTime i = ti.time;
                    JsonParams time = new JsonParams();
                    // Uses the trial's own nanoTime-based fields, not the Timing values used for
                    // the overall report.
                    time.put(i.connectedMs - i.startMs, "connectMs");
                    // discoverServicesMs is written only after a discovered time was set;
                    // discoverStartMs left at 0 would make it the raw timestamp.
                    if (0 != i.discoveredMs) {
                        time.put(i.discoveredMs - i.discoverStartMs, "discoverServicesMs");
                    }
                    trial.put(time, "time");
                }
                trial.put(ti.error.toPayload(), "error");

                // device: JsonObject(...)
                {
                    Trial.DeviceCount i = ti.deviceCount;
                    JsonParams device = new JsonParams();
                    device.put(i.pairedNum, "pairedNum");
                    device.put(i.connectedNum, "connectedNum");
                    trial.put(device, "device");
                }

                data.add(trial);
            }
            // The "trials" key is omitted when the list is empty, although trialCount in the
            // result still reports 0.
            if (data.size() > 0) {
                report.put(Arrays.asList(data.toArray()).toArray(new JsonParams[data.size()]), "trials");
            }
        }

        // [SPEC] Format.
        // version: String
        // bootMs: Long
        // connectCnt: Integer
        // peripheral: JsonObject([PERIPHERAL FORMAT])
        // time: JsonObject([TIMING FORMAT])

        // version: String
        report.put(version, "version");
        BleLog.log(logTag, DebugLog.eLogKind.M, "ble.version is ", version, ".");

        // bootMs: Long
        report.put(bootMs, "bootMs");
        BleLog.log(logTag, DebugLog.eLogKind.M, "ble.bootMs is ", bootMs, ".");

        // connectCnt: Integer
        report.put(connectCount, "connectCnt");
        BleLog.log(logTag, DebugLog.eLogKind.M, "ble.connectCnt is ", connectCount, ".");

        // peripheral: JsonObject([PERIPHERAL FORMAT])
        report.put(peripheral.toPayload(), "peripheral");

        // time: JsonObject([TIMING FORMAT])
        {
            Timing ti = timing;
            JsonParams time = new JsonParams();
            if (null != ti.timestamp) {
                time.putUtc(ti.timestamp, "timestamp");
            }
            // totalMs needs both the connecting start and the disconnect time; if either is 0 it
            // is left out.
            if (0 != ti.disconnectedMs && 0 != ti.connectingStartMs) {
                time.put(ti.disconnectedMs - ti.connectingStartMs, "totalMs");
            }
            // Missing stage times fall back to the following stage.
            if (0 == ti.discoveredMs) {
                ti.discoveredMs = ti.disconnectedMs;
            }
            if (0 == ti.connectedMs) {
                ti.connectedMs = ti.discoveredMs;
            }
            if (0 == ti.connectingStartMs) {
                // These fallbacks overwrite the fields in timing itself, not a copy.
                ti.connectingStartMs = ti.connectedMs;
            }
            time.put(ti.connectedMs - ti.connectingStartMs, "connectingMs");
            time.put(ti.discoveredMs - ti.connectedMs, "connectMs");
            time.put(ti.disconnectedMs - ti.discoveredMs, "disconnectingMs");
            report.put(time, "time");
        }

        // result: JsonObject([RESULT FORMAT])
        {
            ConnectResult i = connectResult;
            JsonParams result = new JsonParams();

            String status = "error";
            // Success requires a non-null result for which isLowWordZero() is true; everything
            // else, including a null result, reports "error".
            if (null != i.result && i.result.isLowWordZero()) {
                status = "success";
            }
            String mode = "authentication";
            // Only mode 0 is registration; any other value reports authentication.
            if (0 == i.mode) {
                mode = "registration";
            }
            String errorCode = "";
            if (null != i.result) {
                // getFlags() is formatted as 16 zero-padded hex digits, the same layout as the
                // trial error codes.
                errorCode = String.format("0x%016x", i.result.getFlags());
            }

            // [SPEC] Format.
            // connectMode: String
            // status: String
            // errorCode: String
            // errorState: String
            // gattStatusCode: Integer
            // gattRetry: Long
            // trialCount: Integer
            // advertise: Long

            // connectMode: String
            result.put(mode, "connectMode");
            BleLog.log(logTag, DebugLog.eLogKind.M, "ble.result.connectMode is ", mode, ".");
            // status: String
            result.put(status, "status");
            // Error details are added only for a non-null result that is not a success, so a null
            // result gives status "error" with no errorCode, errorState or gattStatusCode.
            if (null != i.result && !i.result.isLowWordZero()) {
                // errorCode: String
                result.put(errorCode, "errorCode");
                BleLog.log(logTag, DebugLog.eLogKind.M, "ble.result.errorCode is ", errorCode, ".");
                // errorState: String
                result.put(i.errorState, "errorState");
                BleLog.log(logTag, DebugLog.eLogKind.M, "ble.result.errorState is ", i.errorState, ".");
                // gattStatusCode: Integer
                result.put(i.gattStatusCode, "gattStatusCode");
            }
            // gattRetry: Long
            result.put(i.gattRetry, "gattRetry");
            // trialCount: Integer
            result.put(trials.size(), "trialCount");
            // advertise: Long
            result.put(i.advertise, "advertise");

            // gattRetry, trialCount and advertise are written for every outcome.
            report.put(result, "result");
        }

        // Build and OS properties go only to the log and are not part of the returned report.
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.brand is ", Build.BRAND, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.device is ", Build.DEVICE, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.hardware is ", Build.HARDWARE, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.model is ", Build.MODEL, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.product is ", Build.PRODUCT, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.incremental is ", Build.VERSION.INCREMENTAL, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.release is ", Build.VERSION.RELEASE, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "android.sdk_int is ", Build.VERSION.SDK_INT, ".");

        // Without a context, the app name and id fall back to empty strings and no package lookup
        // is made.
        final PackageManager packageManager = null != peripheral.context ? peripheral.context.getPackageManager() : null;
        final ApplicationInfo applicationInfo = null != peripheral.context ? peripheral.context.getApplicationInfo() : null;
        final String name = null != applicationInfo && null != packageManager && applicationInfo.loadLabel(packageManager) != null ? applicationInfo.loadLabel(packageManager).toString() : "";
        final String id = null != applicationInfo ? applicationInfo.packageName : "";
        // Stays null if getPackageInfo throws NameNotFoundException, so the log then shows null
        // rather than an empty string.
        String releaseVersion = null;
        try {
            final PackageInfo packageInfo = null != packageManager ? packageManager.getPackageInfo(id, 0) : null;
            releaseVersion = null != packageInfo ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        BleLog.log(logTag, DebugLog.eLogKind.M, "app.name is ", name, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "app.version is ", releaseVersion, ".");
        BleLog.log(logTag, DebugLog.eLogKind.M, "app.id is ", id, ".");

        // Time since boot at report time is logged separately from the bootMs field, which is set
        // elsewhere.
        BleLog.log(logTag, DebugLog.eLogKind.M, "device.bootMs is ", SystemClock.elapsedRealtime(), ".");

        return report;
    }
}

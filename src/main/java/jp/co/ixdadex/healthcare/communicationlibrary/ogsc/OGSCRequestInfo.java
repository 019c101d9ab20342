/*
 * Gathers one request's settings, device name, cancel flag, error code and parity and checksum
 * error data, and writes them into a JsonParams record through toParams, logging most values on
 * the way. Callers set the package-private fields directly and then call toParams. Null parameter
 * sets are left out, and extras become key/value records.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import app.bigquery.JsonParams;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

class OGSCRequestInfo {
    private static final String TAG = "k";

    String version = "007_002_00004";
    OGSCEquipmentParameterSet1 parameterSet1 = null;
    OGSCEquipmentParameterSet2 parameterSet2 = null;
    String deviceName = "";
    boolean cancel = false;
    long errorCode = 0;
    String errorCodeHex = "";
    ErrorMonitor monitor = new ErrorMonitor();
    String transferMode = "";

    Bundle extras = null;

    OGSCRequestInfo() {
    }

    final JsonParams toParams() {
        JsonParams params = new JsonParams();

        // Work on a copy, so that dropping the two reserved keys leaves extras itself unchanged
        // for later calls.
        Bundle temporary = new Bundle();
        if (extras != null) {
            temporary.putAll(extras);
            temporary.remove("ogscEquipmentDefinitionInfo");
            temporary.remove("ogscGACustomDimensionInfo");
        }
        // No "param" entry is written when extras is null or held only the two reserved keys.
        if (temporary.size() > 0) {
            ArrayList<JsonParams> array = DataConvert.bundleToRecords(temporary, "key", "value");
            params.put(Arrays.asList(array.toArray()).toArray(new JsonParams[array.size()]), "param");
        }

        params.put(version, "version");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.version is ", version, ".");
        if (parameterSet1 != null) {
            // The enum ordinal is sent, so PATTERN_1 goes out as 1, and reordering the enum
            // constants changes the output.
            params.put(parameterSet1.ordinal(), "param1");
            OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.param1 is ", parameterSet1.ordinal(), ".");
        }
        if (parameterSet2 != null) {
            params.put(parameterSet2.ordinal(), "param2");
            OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.param2 is ", parameterSet2.ordinal(), ".");
        }
        params.put(deviceName, "deviceName");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.deviceName is ", deviceName, ".");
        params.put(cancel, "cancel");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.cancel is ", cancel, ".");

        // This also stores the text in errorCodeHex. The value is zero-padded to sixteen hex
        // digits, so 255 gives 0x00000000000000ff. A negative code prints as its two's complement,
        // so -1 gives 0xffffffffffffffff.
        errorCodeHex = String.format("0x%016x", errorCode);
        params.put(errorCodeHex, "errorCode");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.errorCode is ", errorCodeHex, ".");

        // This local shadows the monitor field, so the field is always read through this.monitor
        // below.
        JsonParams monitor = new JsonParams();
        monitor.put(this.monitor.parityErrorCount, "parityError");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.monitor.parityError is ", this.monitor.parityErrorCount , ".");
        monitor.put(this.monitor.parityErrorBinary, "parityErrorBinary");
        monitor.put(this.monitor.checkSumErrorCount, "checkSumError");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.monitor.checkSumError is ", this.monitor.checkSumErrorCount , ".");
        // The checksum data list goes out as a string array, while the parity data stays a single
        // string.
        monitor.put(
                this.monitor.checkSumErrorBinary.toArray(new String[this.monitor.checkSumErrorBinary.size()]),
                "checkSumErrorBinary");
        params.put(monitor, "monitor");

        params.put(transferMode, "transferMode");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.transferMode is ", transferMode, ".");

        return params;
    }

    static final class ErrorMonitor {
        long parityErrorCount = 0;
        String parityErrorBinary = "";
        long checkSumErrorCount = 0;
        ArrayList<String> checkSumErrorBinary = new ArrayList<>();
    }
}

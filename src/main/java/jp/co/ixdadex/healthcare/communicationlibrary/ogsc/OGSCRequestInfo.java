package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Holds the state of one request; toParams() flattens it into a record. The caller's extras bundle
 * is never modified.
 */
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

    final o.a.a.a.b.b toParams() {
        o.a.a.a.b.b params = new o.a.a.a.b.b();

        // Works on a copy so that removing the two keys below leaves the caller's extras intact.
        // Null extras give an empty copy.
        Bundle temporary = new Bundle();
        if (extras != null) {
            temporary.putAll(extras);
            temporary.remove("ogscEquipmentDefinitionInfo");
            temporary.remove("ogscGACustomDimensionInfo");
        }
        // If nothing is left after removal, no "param" entry is written at all.
        if (temporary.size() > 0) {
            ArrayList<o.a.a.a.b.b> array = DataConvert.bundleToRecords(temporary, "key", "value");
            params.a(Arrays.asList(array.toArray()).toArray(new o.a.a.a.b.b[array.size()]), "param");
        }

        params.a(version, "version");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.version is ", version, ".");
        // A null parameter set is left out. Otherwise its enum ordinal is sent, so reordering the
        // constants changes the sent value.
        if (parameterSet1 != null) {
            params.a(parameterSet1.ordinal(), "param1");
            OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.param1 is ", parameterSet1.ordinal(), ".");
        }
        if (parameterSet2 != null) {
            params.a(parameterSet2.ordinal(), "param2");
            OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.param2 is ", parameterSet2.ordinal(), ".");
        }
        params.a(deviceName, "deviceName");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.deviceName is ", deviceName, ".");
        params.a(cancel, "cancel");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.cancel is ", cancel, ".");

        // Recomputed on every call as 16 zero-padded hex digits, e.g. 255 gives
        // "0x00000000000000ff" and -1 gives "0xffffffffffffffff".
        errorCodeHex = String.format("0x%016x", errorCode);
        params.a(errorCodeHex, "errorCode");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.errorCode is ", errorCodeHex, ".");

        // This local shadows the field; this.monitor is the source of every value below.
        o.a.a.a.b.b monitor = new o.a.a.a.b.b();
        monitor.a(this.monitor.parityErrorCount, "parityError");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.monitor.parityError is ", this.monitor.parityErrorCount , ".");
        monitor.a(this.monitor.parityErrorBinary, "parityErrorBinary");
        monitor.a(this.monitor.checkSumErrorCount, "checkSumError");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.monitor.checkSumError is ", this.monitor.checkSumErrorCount , ".");
        monitor.a(
                this.monitor.checkSumErrorBinary.toArray(new String[this.monitor.checkSumErrorBinary.size()]),
                "checkSumErrorBinary");
        params.a(monitor, "monitor");

        params.a(transferMode, "transferMode");
        OgscLog.logInfo(TAG, DebugLog.eLogKind.M, "ogsc.transferMode is ", transferMode, ".");

        return params;
    }

    /**
     * Error counters and their captured raw data. checkSumErrorBinary is sent as a String array.
     */
    static final class ErrorMonitor {
        long parityErrorCount = 0;
        String parityErrorBinary = "";
        long checkSumErrorCount = 0;
        ArrayList<String> checkSumErrorBinary = new ArrayList<>();
    }
}

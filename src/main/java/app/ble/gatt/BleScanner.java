/*
 * Wraps the two Android BLE scanning APIs behind one abstract type. createScanner picks the
 * pre-Lollipop adapter callback or the BluetoothLeScanner path by SDK level, and both forward each
 * sighting to a ScanResultCallback as device, RSSI and raw advertisement bytes. parseAdvertisement
 * turns raw bytes into a Bundle with the localName and MSD entries. Stopping must use the same
 * instance that started the scan, because each instance holds the single callback object the
 * platform uses to identify that scan.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

abstract class BleScanner {

    static {
        new UtilityMarker();
    }


    /**
     * Receives raw results; the byte array is null when the Lollipop path gets no scan record.
     */
    interface ScanResultCallback {

        void onDeviceFound(BluetoothDevice bluetoothDevice, int i, byte[] bytes);
    }


    static final class LegacyScanner extends BleScanner {

        /**
         * Stays null when no result callback was given; the same object is passed to start and
         * stop so the adapter can match them.
         */
        BluetoothAdapter.LeScanCallback callback = null;

        LegacyScanner(final ScanResultCallback resultCallback) {

            new UtilityMarker();

            if (resultCallback == null) {

                return;
            }

            this.callback = (new BluetoothAdapter.LeScanCallback() {

                @Override
                public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    resultCallback.onDeviceFound(bluetoothDevice, rssi, scanRecord);

                }
            });


        }


        @Override
        final void stopScan(BluetoothAdapter adapter) {


            if (adapter != null) {

                Object[] logArgs = new Object[]{"stopScan(", this.callback, ")"};
                adapter.stopLeScan(this.callback);
            }


        }


        /**
         * Ignores the filter list and mode, because the legacy API call used here scans
         * unfiltered.
         */
        @Override
        final void startScan(BluetoothAdapter adapter, List<ScanFilter> list, int mode) {

            if (adapter != null) {

                Object[] logArgs = new Object[]{"startScan(", this.callback, ")"};
                adapter.startLeScan(this.callback);
            }


        }
    }

    static final class LollipopScanner extends BleScanner {


        private ScanCallback callback = null;
        /**
         * Last requested mode, kept only to log the effective setting once per change; the initial
         * -1 makes the first start log.
         */
        private int scanMode = -1;


        LollipopScanner(final ScanResultCallback resultCallback) {
            new UtilityMarker();

            // On older SDKs, or without a result callback, the callback stays null.
            if (isSupported() && resultCallback != null) {
                this.callback = new ScanCallback() {


                    @Override
                    public final void onScanResult(int callbackType, ScanResult scanResult) {

                        byte[] scanBytes;
                        if (LollipopScanner.isSupported()) {



                            // A result may carry no scan record, and the device is then still
                            // reported with null bytes.
                            ScanRecord scanRecord = scanResult.getScanRecord();
                            if (scanRecord == null) {



                                scanBytes = null;
                            } else {
                                scanBytes = scanRecord.getBytes();

                            }
                            resultCallback.onDeviceFound(scanResult.getDevice(), scanResult.getRssi(), scanBytes);


                        }


                    }
                };
            }



        }



        private static boolean isSupported() {

            // True from API 21, where BluetoothLeScanner exists.
            return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT;
        }


        @Override
        final void stopScan(BluetoothAdapter adapter) {


            if (isSupported() && adapter != null) {
                // getBluetoothLeScanner returns null when Bluetooth is off, so that case is only
                // logged.
                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                Object[] logArgs = new Object[]{"stopScan(", this.callback, ")"};
                if (bluetoothLeScanner != null) {

                    bluetoothLeScanner.stopScan(this.callback);
                } else {
                    BleLog.logPlain("BLENewScanner", DebugLog.eLogKind.M, "bluetoothLeScanner is null.");
                }
            }

        }


        @Override
        final void startScan(BluetoothAdapter adapter, List<ScanFilter> list, int mode) {

            if (isSupported() && adapter != null) {

                // Requested modes other than 0 and 1 fall back to scan mode 2
                int settingMode = 2;
                // In ScanSettings, modes 0, 1 and 2 are low power, balanced and low latency.
                switch (mode) {

                    case 0:
                        settingMode = 0;
                        break;
                    case 1: {
                        settingMode = 1;
                        break;
                    }

                }
                if (this.scanMode != mode) {

                    BleLog.logMessage("BLENewScanner", DebugLog.eLogKind.M, "bleScanMode=", settingMode);

                    this.scanMode = mode;
                }
                // Built fresh on each start so a changed mode takes effect.
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(settingMode).build();


                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                Object[] logArgs = new Object[]{"startScan(", list, ", ", scanSettings, ",", this.callback, ")"};
                if (bluetoothLeScanner != null) {


                    Object[] startLog = new Object[]{"startScan(mode=", settingMode, ", ", this.callback, ")"};
                    bluetoothLeScanner.startScan(list, scanSettings, this.callback);
                } else {

                    BleLog.logPlain("BLENewScanner", DebugLog.eLogKind.M, "bluetoothLeScanner is null.");
                }
            }

        }
    }

    /**
     * Returns an empty bundle for null input. Parsing stops at a zero or negative length byte or
     * at a structure that would run past the end; a length byte of 0x80 or above is negative as a
     * Java byte and also ends parsing. Only the first complete local name (type 9) and the first
     * manufacturer data (type 0xFF) are kept.
     */
    protected static Bundle parseAdvertisement(byte[] data) {

        Bundle bundle = new Bundle();

        if (data == null) {

            return bundle;
        }
        int offset = 0;
        // Each AD structure is [length][type][payload]; the length covers type and payload
        for (int length = data.length; offset < length; ) {

            // For 05 09 41 42 43 44, fieldLength 5 covers the type and four name bytes, localName
            // becomes "ABCD", and offset advances by 6.
            int fieldLength = data[offset];

            if (fieldLength <= 0 || offset + fieldLength + 1 > length)
                break;

            int fieldType = 0xFF & data[offset + 1];
            switch (fieldType) {

                case 9:

                    if (!bundle.containsKey("localName")) {

                        try {
                            // The payload starts two bytes in, after the length and type, and is
                            // fieldLength - 1 bytes long.
                            bundle.putString("localName", new String(data, offset + 2, fieldLength - 1, "UTF-8"));

                        } catch (UnsupportedEncodingException unsupportedEncodingException) {

                            BleLog.logWithCause("BLEScanner", DebugLog.eLogKind.M, unsupportedEncodingException, new Object[]{unsupportedEncodingException.getMessage()});

                        }
                    }

                    break;
                case 255:

                    if (!bundle.containsKey("MSD")) {

                        // Copied, so the bundle does not share the caller's array.
                        bundle.putByteArray("MSD", Arrays.copyOfRange(data, offset + 2, offset + 2 + (fieldLength - 1)));


                    }
            }

            offset += fieldLength + 1;
        }



        return bundle;
    }

    /**
     * The choice is made on each call from the running SDK level.
     */
    static synchronized BleScanner createScanner(ScanResultCallback scanResultCallback) {

        BleScanner bleScanner;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {


            bleScanner = new LegacyScanner(scanResultCallback);

            Object[] logArgs = new Object[]{"old scanner"};


        } else {

            bleScanner = new LollipopScanner(scanResultCallback);
            Object[] logArgs = new Object[]{"new scanner"};


        }


        return bleScanner;
    }

    /**
     * Mode values are the ones mapped in LollipopScanner.startScan; the legacy scanner ignores
     * them.
     */
    abstract void startScan(BluetoothAdapter bluetoothAdapter, List<ScanFilter> list, int i);

    abstract void stopScan(BluetoothAdapter bluetoothAdapter);

}

/*
 * Posted by removeScanner to tell a callback its scan ended, with a null device, RSSI 0, no data
 * and reason 17.
 */
package app.ble.gatt;

import ble.callback.BundleCallback;
import app.ble.gatt2.BleOptionFactory;

final class StopScanTask implements Runnable {

    final BundleCallback callback;
    final int reason;


    StopScanTask(BundleCallback cb) {

        super();

        this.callback = cb;
        this.reason = 17;

    }


    @Override
    public final void run() {

        this.callback.onBundleResult(null, 0, null, BleOptionFactory.createOption(this.reason));
    }
}

/*
 * Fires on the timeout thread when a scan's time runs out and hands the listener that scan's
 * callback and manager, so it can act on that exact request.
 */
package app.ble.gatt;

final class ScanTimeoutTask implements Runnable {

    final BleScanManager scanManager;
    final BleScanManager.ScanTimeoutListener listener;

    ScanTimeoutTask(BleScanManager manager, BleScanManager.ScanTimeoutListener timeoutListener) {

        this.scanManager = manager;
        this.listener = timeoutListener;

    }


    @Override
    public final void run() {

        if (listener != null) {

            this.listener.onScanTimeout(this.scanManager.receiver, this.scanManager);
        }

    }
}

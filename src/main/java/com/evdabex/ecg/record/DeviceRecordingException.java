/*
 * Checked exception that carries a MonitorDevice and no message or cause, so handlers get the
 * device back through getDevice().
 */
package com.evdabex.ecg.record;

import com.evdabex.universal_monitor.device.MonitorDevice;

class DeviceRecordingException extends Exception {
    private final MonitorDevice device;

    DeviceRecordingException(MonitorDevice device) {
        super();
        this.device = device;
    }

    MonitorDevice getDevice() {
        return device;
    }
}

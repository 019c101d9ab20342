// Stand-in for the ECG SDK's recording errors (com.evdabex.ecg.record.RecordingError): part of the
// ECG SDK, which is not on any registry.
package com.evdabex.ecg.record;

/** Why a recording ended without an ECG. */
public enum RecordingError {
    LICENSE, NEARBY_DEVICES_PERMISSION, DEVICE_NOT_FOUND, CANCELLED
}

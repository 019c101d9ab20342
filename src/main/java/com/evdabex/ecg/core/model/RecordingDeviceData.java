/*
 * Carries the metadata of the device that made a recording (hardware type, hardware and firmware
 * revisions, serial number and battery level) as a Serializable bean that Gson maps to snake_case
 * JSON keys through the @SerializedName annotations, with the nested enum mapped to lowercase
 * string values the same way.
 */
package com.evdabex.ecg.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordingDeviceData implements Serializable {

    @SerializedName("hardware_type")
    private HardwareType hardwareType;
    @SerializedName("hardware_revision")
    private String hardwareRevision;
    @SerializedName("firmware_revision")
    private String firmwareRevision;
    @SerializedName("serial_number")
    private String serialNumber;
    /**
     * Boxed Float so it can be null when no level was set or the JSON key was absent, and
     * getBatteryLevel then returns null.
     */
    @SerializedName("battery_level")
    private Float batteryLevel;

    public enum HardwareType {
        @SerializedName("kardia_mobile")
        KARDIA_MOBILE,

        @SerializedName("kardia_band")
        KARDIA_BAND,

        @SerializedName("triangle")
        TRIANGLE,

        @SerializedName("ixdadex_complete")
        IXDADEX_COMPLETE,

        @SerializedName("unspecified")
        UNSPECIFIED
    }

    public Float getBatteryLevel() {
        return batteryLevel;
    }

    public void setHardwareType(HardwareType hardwareType) {
        this.hardwareType = hardwareType;
    }

    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public HardwareType getHardwareType() {
        return hardwareType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    // Creates a copy of the given RecordingDeviceData
    public RecordingDeviceData(RecordingDeviceData original) {
        // A field-by-field copy is enough because every field is an enum constant, a String or a
        // Float, all immutable, so the copy shares no mutable state; a null original throws
        // NullPointerException here.
        hardwareType = original.hardwareType;
        hardwareRevision = original.hardwareRevision;
        firmwareRevision = original.firmwareRevision;
        serialNumber = original.serialNumber;
        batteryLevel = original.batteryLevel;
    }

    /**
     * Leaves every field null until setters or deserialization fill it.
     */
    public RecordingDeviceData() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null fields print as null.
        return "RecordingDeviceData{" +
                "hardwareType=" + hardwareType +
                ", hardwareRevision='" + hardwareRevision + '\'' +
                ", firmwareRevision='" + firmwareRevision + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", batteryLevel=" + batteryLevel +
                '}';
    }
}

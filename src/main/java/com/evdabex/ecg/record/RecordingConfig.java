/*
 * Parcelable pair of selected device type and lead configuration that describes a recording setup.
 * Both enums travel as their ordinal, with -1 standing for null, behind a leading flag byte that
 * the reading constructor discards. Equality and hashing look only at the two enums.
 */
package com.evdabex.ecg.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdabex.ecg.core.model.DeviceLeads;
import com.evdabex.ecg.core.model.DeviceType;

import java.util.Objects;

public final class RecordingConfig implements Parcelable {
	public static final Creator<RecordingConfig> CREATOR = new Creator<RecordingConfig>() {
		@Override
		public RecordingConfig createFromParcel(Parcel in) {
			return new RecordingConfig(in);
		}

		@Override
		public RecordingConfig[] newArray(int size) {
			return new RecordingConfig[size];
		}
	};

	public final DeviceType selectedDevice;

	public final DeviceLeads deviceLeads;

	public final boolean restrictTriangleConnection;

	public RecordingConfig(DeviceType selectedDevice, DeviceLeads deviceLeads, boolean restrictTriangleConnection) {
		this.selectedDevice = selectedDevice;
		this.deviceLeads = deviceLeads;
		this.restrictTriangleConnection = false;
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them: the flag byte, then the device
	 * ordinal, then the leads ordinal. Changing the order on either side, or reordering an enum's
	 * constants, makes previously written parcels decode to the wrong values.
	 */
	protected RecordingConfig(Parcel in) {
		// Skip the flag byte; the flag is always false.
		in.readByte();
		this.restrictTriangleConnection = false;
		int selectedDeviceIndex = in.readInt();
		// A negative index, written as -1 for null, restores null; otherwise ordinal 2, for
		// example, maps back to DeviceType.values()[2].
		if (selectedDeviceIndex >= 0) {
			this.selectedDevice = DeviceType.values()[selectedDeviceIndex];
		} else {
			this.selectedDevice = null;
		}

		int deviceLeadsIndex = in.readInt();
		if (deviceLeadsIndex >= 0) {
			this.deviceLeads = DeviceLeads.values()[deviceLeadsIndex];
		} else {
			deviceLeads = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}

		RecordingConfig that = (RecordingConfig) o;

		// Enum constants are compared by identity, which also treats two null fields as equal.
		return (this.selectedDevice == that.selectedDevice) &&
				(this.deviceLeads == that.deviceLeads);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.selectedDevice, this.deviceLeads, false);
	}

	@Override
	public String toString() {
		return "RecordingConfig{" +
				"selectedDevice=" + this.selectedDevice +
				", deviceLeads=" + this.deviceLeads +
				", restrictTriangleConnection=" + false +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeByte(this.restrictTriangleConnection ? (byte) 1 : (byte) 0);
		if (this.selectedDevice != null) {
			parcel.writeInt(this.selectedDevice
					.ordinal());
		} else {
			parcel.writeInt(-1);
		}
		if (this.deviceLeads != null) {
			parcel.writeInt(this.deviceLeads.ordinal());
		} else {
			parcel.writeInt(-1);
		}
	}
}

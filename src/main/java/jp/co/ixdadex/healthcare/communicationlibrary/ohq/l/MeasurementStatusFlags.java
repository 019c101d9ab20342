package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

/**
 * Flags byte of a pulse oximeter spot-check record (DataRecord). Each flag is 0 or 1 and is read
 * under two names: the record parser's and the spot-check task's.
 */
public class MeasurementStatusFlags {
	public int flags = -1;
	public int dateTimePresent = -1;
	public int timestampPresent = -1;
	public int statusFlagsPresent = -1;
	public int measurementStatusPresent = -1;
	public int elapsedPresent = -1;
	public int deviceAndSensorStatusPresent = -1;
	public int value3Present = -1;
	public int pulseAmplitudeIndexPresent = -1;
	public int timestampInvalid = -1;

	public MeasurementStatusFlags(int flags) {
		this.flags = flags;
		// bit 0: time stamp; bit 1: measurement status; bit 2: device and sensor status;
		// bit 3: pulse amplitude index; bit 4: device clock not set.
		this.dateTimePresent = this.timestampPresent = flags & 0x01;
		this.statusFlagsPresent = this.measurementStatusPresent = (flags >> 1) & 0x01;
		this.elapsedPresent = this.deviceAndSensorStatusPresent = (flags >> 2) & 0x01;
		this.value3Present = this.pulseAmplitudeIndexPresent = (flags >> 3) & 0x01;
		this.timestampInvalid = (flags >> 4) & 0x01;
	}
}

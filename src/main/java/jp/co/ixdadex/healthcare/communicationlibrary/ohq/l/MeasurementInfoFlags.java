package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

/**
 * Supported-features word of a pulse oximeter (MeasurementInfo). Each flag is 0 or 1; the two
 * optional fields that follow the word are present when their support bit is set.
 */
public class MeasurementInfoFlags {
	public int flags = -1;
	public int measurementStatusSupported = -1;
	public int sequenceNumberPresent = -1;
	public int deviceAndSensorStatusSupported = -1;
	public int elapsedValuePresent = -1;
	public int storedRecordsSupported = -1;
	public int timestampSupported = -1;
	public int pulseAmplitudeIndexSupported = -1;

	public MeasurementInfoFlags(int flags) {
		this.flags = flags;
		this.measurementStatusSupported = this.sequenceNumberPresent = flags & 0x01;
		this.deviceAndSensorStatusSupported = this.elapsedValuePresent = (flags >> 1) & 0x01;
		this.storedRecordsSupported = (flags >> 2) & 0x01;
		this.timestampSupported = (flags >> 3) & 0x01;
		this.pulseAmplitudeIndexSupported = (flags >> 6) & 0x01;
	}
}

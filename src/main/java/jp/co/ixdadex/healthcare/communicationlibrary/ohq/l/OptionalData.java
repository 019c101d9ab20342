package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

/**
 * Measurement status byte of a blood pressure measurement record.
 */
public class OptionalData {
	public int flags = -1;
	public int bodyMovement = -1;
	public int cuffFit = -1;
	public int irregularPulse = -1;
	public int pulseRateRange = -1;
	public int measurementPosition = -1;

	public OptionalData(int flags) {
		this.flags = flags;
		// bit 0: body movement; bit 1: cuff too loose; bit 2: irregular pulse; bits 3-4: pulse
		// rate range; bit 5: improper measurement position.
		this.bodyMovement = flags & 0x01;
		this.cuffFit = (flags >> 1) & 0x01;
		this.irregularPulse = (flags >> 2) & 0x01;
		this.pulseRateRange = (flags >> 3) & 0x03;
		this.measurementPosition = (flags >> 5) & 0x01;
	}
}

/*
 * Splits a feature word into six 0-or-1 fields, taken from bits 0 to 5 in declaration order; flags
 * 0x05 gives bodyMovementSupported and irregularPulseSupported the value 1 and the rest 0, and
 * higher bits are ignored.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

/**
 * Blood pressure feature word: which measurement status fields the device supports (each 0 or 1).
 */
public class WordValue {
	public int flags = -1;
	public int bodyMovementSupported = -1;
	public int cuffFitSupported = -1;
	public int irregularPulseSupported = -1;
	public int pulseRateRangeSupported = -1;
	public int measurementPositionSupported = -1;
	public int multipleBondSupported = -1;

	public WordValue(int flags) {
		this.flags = flags;
		this.bodyMovementSupported = flags & 0x01;
		this.cuffFitSupported = (flags >> 1) & 0x01;
		this.irregularPulseSupported = (flags >> 2) & 0x01;
		// This is one bit here, unlike OptionalData's two-bit pulse rate range.
		this.pulseRateRangeSupported = (flags >> 3) & 0x01;
		this.measurementPositionSupported = (flags >> 4) & 0x01;
		this.multipleBondSupported = (flags >> 5) & 0x01;
	}
}

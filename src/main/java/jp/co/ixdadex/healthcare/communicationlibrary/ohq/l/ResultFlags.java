package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

/**
 * Flags byte of a blood pressure measurement record (ResultRecord). Each flag is 0 or 1 and is
 * read under two names: the record parser's and the device's.
 */
public class ResultFlags {
	public int flags = -1;
	public int unitsFlag = -1;
	public int timeStampFlag = -1;
	public int dateTimePresent = -1;
	public int pulseRateFlag = -1;
	public int value4Present = -1;
	public int userIdFlag = -1;
	public int extraPresent = -1;
	public int measurementStatusFlag = -1;
	public int optionalDataPresent = -1;

	public ResultFlags(int flags) {
		this.flags = flags;
		// bit 0: units (0 mmHg, 1 kPa); bit 1: time stamp; bit 2: pulse rate; bit 3: user ID;
		// bit 4: measurement status.
		this.unitsFlag = flags & 0x01;
		this.timeStampFlag = this.dateTimePresent = (flags >> 1) & 0x01;
		this.pulseRateFlag = this.value4Present = (flags >> 2) & 0x01;
		this.userIdFlag = this.extraPresent = (flags >> 3) & 0x01;
		this.measurementStatusFlag = this.optionalDataPresent = (flags >> 4) & 0x01;
	}
}

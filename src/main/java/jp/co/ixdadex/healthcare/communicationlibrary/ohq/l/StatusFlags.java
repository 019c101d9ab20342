/*
 * Keeps raw status bits and extracts bit 9; for example, 0x0200 gives highBit 1.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

public class StatusFlags {
	public int flags = -1;
	public int highBit = -1;
	
	public StatusFlags(int flags) {
		this.flags = flags;
		this.highBit = (this.flags >> 9) &0x01;
	}
}

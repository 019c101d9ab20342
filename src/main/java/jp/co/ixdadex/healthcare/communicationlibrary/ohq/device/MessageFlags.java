/*
 * Builds flag values by combining a group base with a byte code through HandleFlags.combine, run
 * once in the static initializer when the class is first loaded. There are two groups, and three
 * results are kept in public constants: notify code 0x1b and write codes 0xe6 and 0xb7.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.device;

import app.ble.gatt2.GattFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.HandleFlags;

public class MessageFlags extends GattFlags {
	/**
	 * Only bit 32 is set, so the value lies above the int range and its low 32 bits are zero;
	 * ServiceFlagsLow uses the same base.
	 */
	private static final long GROUP_NOTIFY = 0x100000000L;
	/**
	 * Bits 32 and 33 are set (0x3 shifted left by 32), the same base ServiceFlagsHigh uses; it
	 * differs from GROUP_NOTIFY only in bit 33.
	 */
	private static final long GROUP_WRITE = 0x300000000L;
	
	/**
	 * These final fields are assigned exactly once in the static block below, and Java rejects the
	 * class if any path leaves one unassigned.
	 */
	public static final long flagStartCode;
	public static final long flagDataCode;
	public static final long flagEndCode;
	
	static {
		HandleFlags.combine(GROUP_NOTIFY, 0x00);
		HandleFlags.combine(GROUP_NOTIFY, 0x01);
		HandleFlags.combine(GROUP_NOTIFY, 0x02);
		HandleFlags.combine(GROUP_NOTIFY, 0x04);
		HandleFlags.combine(GROUP_NOTIFY, 0x06);
		HandleFlags.combine(GROUP_NOTIFY, 0x08);
		HandleFlags.combine(GROUP_NOTIFY, 0x09);
		HandleFlags.combine(GROUP_NOTIFY, 0x0a);
		HandleFlags.combine(GROUP_NOTIFY, 0x0b);
		HandleFlags.combine(GROUP_NOTIFY, 0x0c);
		HandleFlags.combine(GROUP_NOTIFY, 0x0d);
		HandleFlags.combine(GROUP_NOTIFY, 0x0e);
		HandleFlags.combine(GROUP_NOTIFY, 0x0f);
		HandleFlags.combine(GROUP_NOTIFY, 0x10);
		HandleFlags.combine(GROUP_NOTIFY, 0x11);
		HandleFlags.combine(GROUP_NOTIFY, 0x12);
		HandleFlags.combine(GROUP_NOTIFY, 0x13);
		HandleFlags.combine(GROUP_NOTIFY, 0x14);
		HandleFlags.combine(GROUP_NOTIFY, 0x15);
		HandleFlags.combine(GROUP_NOTIFY, 0x16);
		HandleFlags.combine(GROUP_NOTIFY, 0x17);
		HandleFlags.combine(GROUP_NOTIFY, 0x18);
		HandleFlags.combine(GROUP_NOTIFY, 0x19);
		HandleFlags.combine(GROUP_NOTIFY, 0x1a);
		// The notify-group result for code 0x1b is kept here.
		flagStartCode = HandleFlags.combine(GROUP_NOTIFY, 0x1b);
		HandleFlags.combine(GROUP_NOTIFY, 0xff);
		HandleFlags.combine(GROUP_WRITE, 0x00);
		HandleFlags.combine(GROUP_WRITE, 0xe0);
		HandleFlags.combine(GROUP_WRITE, 0xe1);
		HandleFlags.combine(GROUP_WRITE, 0xe2);
		HandleFlags.combine(GROUP_WRITE, 0xe3);
		HandleFlags.combine(GROUP_WRITE, 0xe4);
		HandleFlags.combine(GROUP_WRITE, 0xe5);
		flagDataCode = HandleFlags.combine(GROUP_WRITE, 0xe6);
		HandleFlags.combine(GROUP_WRITE, 0xe7);
		HandleFlags.combine(GROUP_WRITE, 0xe8);
		HandleFlags.combine(GROUP_WRITE, 0xa0);
		HandleFlags.combine(GROUP_WRITE, 0xa1);
		HandleFlags.combine(GROUP_WRITE, 0xa2);
		HandleFlags.combine(GROUP_WRITE, 0xa3);
		HandleFlags.combine(GROUP_WRITE, 0xa4);
		HandleFlags.combine(GROUP_WRITE, 0xb0);
		HandleFlags.combine(GROUP_WRITE, 0xb1);
		HandleFlags.combine(GROUP_WRITE, 0xb2);
		HandleFlags.combine(GROUP_WRITE, 0xb3);
		HandleFlags.combine(GROUP_WRITE, 0xb4);
		HandleFlags.combine(GROUP_WRITE, 0xb5);
		HandleFlags.combine(GROUP_WRITE, 0xb6);
		flagEndCode = HandleFlags.combine(GROUP_WRITE, 0xb7);
		HandleFlags.combine(GROUP_WRITE, 0xb8);
		HandleFlags.combine(GROUP_WRITE, 0xb9);
	}
}

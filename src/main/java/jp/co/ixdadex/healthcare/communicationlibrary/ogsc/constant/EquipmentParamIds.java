/*
 * Defines paramIdA to paramIdF as HandleFlags.combine(0, n) for n from 21 to 26, on top of what
 * MessageFlags provides.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.MessageFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.HandleFlags;

public class EquipmentParamIds extends MessageFlags {
    // The results of these calls are not kept.
    static {
        // Java runs static blocks and static field initializers in textual order. These calls
        // therefore finish once, when the class is first initialized, before any of the six
        // constants is computed.
        HandleFlags.combine(0, 0);
        HandleFlags.combine(0, 1);
        HandleFlags.combine(0, 2);
        HandleFlags.combine(0, 3);
        HandleFlags.combine(0, 5);
        HandleFlags.combine(0, 6);
        HandleFlags.combine(0, 7);
        HandleFlags.combine(0, 8);
        HandleFlags.combine(0, 9);
        HandleFlags.combine(0, 10);
        HandleFlags.combine(0, 11);
        HandleFlags.combine(0, 12);
        HandleFlags.combine(0, 13);
        HandleFlags.combine(0, 14);
        HandleFlags.combine(0, 15);
        HandleFlags.combine(0, 16);
        HandleFlags.combine(0, 17);
    }

    /**
     * Because combine is a method call, these are not compile-time constants and are not inlined
     * into other classes.
     */
    public static final long paramIdA = HandleFlags.combine(0, 21);
    public static final long paramIdB = HandleFlags.combine(0, 22);
    public static final long paramIdC = HandleFlags.combine(0, 23);
    public static final long paramIdD = HandleFlags.combine(0, 24);
    public static final long paramIdE = HandleFlags.combine(0, 25);
    public static final long paramIdF = HandleFlags.combine(0, 26);
}

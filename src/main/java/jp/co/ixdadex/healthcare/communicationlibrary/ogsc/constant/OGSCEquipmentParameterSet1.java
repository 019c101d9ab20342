package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;

/**
 * OGSCRequestInfo sends this enum's ordinal as "param1", so the order of the constants is part of
 * the request.
 */
public enum OGSCEquipmentParameterSet1 {
    /** Do nothing */
    PATTERN_0,

    /** Wait for bonding to the device after the sequence and create the bond. */
    PATTERN_1,

    /** Do not wait for bonding to the device; create the bond. */
    PATTERN_2,

    /** Do not wait for bonding to the device and do not create the bond. */
    PATTERN_3;

    /**
     * Returns false for a null argument. PATTERN_0 returns true without building any command.
     * Every other pattern returns whether building the bundle command succeeded.
     */
    public static boolean setParameter(OGSCEquipmentParameterSet1 parameterSet1, OhqCommand commandResponse) {
        boolean flags = false;
        if (parameterSet1 == null || commandResponse == null) {
            return false;
        }
        Bundle param = null;
        switch (parameterSet1) {
        case PATTERN_0:
            return true;
        case PATTERN_1:
            // Every pattern sets both flags, so each case states the complete pair.
            param = new Bundle();
            param.putBoolean("bleWaitBondedFlag", true);
            param.putBoolean("bleCallCreateBondFlag", true);
            break;
        case PATTERN_2:
            param = new Bundle();
            param.putBoolean("bleWaitBondedFlag", false);
            param.putBoolean("bleCallCreateBondFlag", true);
            break;
        case PATTERN_3:
            param = new Bundle();
            param.putBoolean("bleWaitBondedFlag", false);
            param.putBoolean("bleCallCreateBondFlag", false);
            break;
        default:
            return false;
        }
        flags = commandResponse.buildBundleCommand(param).isLowWordZero();
        return flags;
    }
}

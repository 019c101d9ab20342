/*
 * Maps a bond-removal choice onto an OhqCommand by building a bundle command with one boolean
 * flag.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;

public enum OGSCEquipmentParameterSet2 {
    /** Do nothing */
    PATTERN_0,

    /** Do not remove the bond. */
    PATTERN_1,

    /** Remove the bond. */
    PATTERN_2;

    /**
     * Returns false for a null choice or command, and true for PATTERN_0 without building
     * anything.
     */
    public static boolean setParameter(OGSCEquipmentParameterSet2 parameterSet2, OhqCommand commandResponse) {
        boolean flags = false;
        if (parameterSet2 == null || commandResponse == null) {
            return false;
        }
        Bundle param = null;
        switch(parameterSet2) {
        case PATTERN_0:
            return true;
        case PATTERN_1:
            param = new Bundle();
            param.putBoolean("bleCallRemoveBondFlag", false);
            break;
        case PATTERN_2:
            param = new Bundle();
            param.putBoolean("bleCallRemoveBondFlag", true);
            break;
        default:
            return false;
        }
        // PATTERN_1 builds the command with bleCallRemoveBondFlag false and PATTERN_2 with it
        // true; the result is the built command's isLowWordZero.
        flags = commandResponse.buildBundleCommand(param).isLowWordZero();
        return flags;
    }
}

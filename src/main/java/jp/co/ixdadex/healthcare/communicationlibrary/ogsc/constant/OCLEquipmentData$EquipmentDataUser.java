/*
 * Five constants: a COMMON value followed by four numbered IDs.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

public enum OCLEquipmentData$EquipmentDataUser {
    COMMON,
    ID1,
    ID2,
    ID3,
    ID4,
}

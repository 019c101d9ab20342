package app.ble.gatt2;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.HandleFlags;

/**
 * Each flag holds what the inherited combine returns for the same first argument and the index its name
 * spells.
 */
public class GattFlags extends HandleFlags {
    public static final long flagZero = combine(8589934592L, 0);
    public static final long flagOne = combine(8589934592L, 1);
    public static final long flagTwo = combine(8589934592L, 2);
    public static final long flagSix;
    public static final long flagThirtySeven;
    public static final long flagFourteen;

    // The remaining codes are computed in the same order but not kept.
    static {
        // Runs after the three field initializers above. Java requires flagSix, flagThirtySeven
        // and flagFourteen to be assigned exactly once here.
        combine(8589934592L, 3);
        combine(8589934592L, 4);
        flagSix = combine(8589934592L, 6);
        flagThirtySeven = combine(8589934592L, 37);
        combine(8589934592L, 7);
        combine(8589934592L, 8);
        combine(8589934592L, 9);
        combine(8589934592L, 10);
        combine(8589934592L, 11);
        combine(8589934592L, 13);
        flagFourteen = combine(8589934592L, 14);
        combine(8589934592L, 15);
        combine(8589934592L, 17);
        combine(8589934592L, 18);
        combine(8589934592L, 19);
        combine(8589934592L, 20);
        combine(8589934592L, 33);
        combine(8589934592L, 34);
        combine(8589934592L, 35);
        combine(8589934592L, 36);
        combine(8589934592L, 38);
    }
}

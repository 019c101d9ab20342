package app.ble.gatt2;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.e;

/**
 * Each flag holds what the inherited a returns for the same first argument and the index its name
 * spells.
 */
public class GattFlags extends e {
    public static final long flagZero = a(8589934592L, 0);
    public static final long flagOne = a(8589934592L, 1);
    public static final long flagTwo = a(8589934592L, 2);
    public static final long flagSix;
    public static final long flagThirtySeven;
    public static final long flagFourteen;

    // The remaining codes are computed in the same order but not kept.
    static {
        // Runs after the three field initializers above. Java requires flagSix, flagThirtySeven
        // and flagFourteen to be assigned exactly once here.
        a(8589934592L, 3);
        a(8589934592L, 4);
        flagSix = a(8589934592L, 6);
        flagThirtySeven = a(8589934592L, 37);
        a(8589934592L, 7);
        a(8589934592L, 8);
        a(8589934592L, 9);
        a(8589934592L, 10);
        a(8589934592L, 11);
        a(8589934592L, 13);
        flagFourteen = a(8589934592L, 14);
        a(8589934592L, 15);
        a(8589934592L, 17);
        a(8589934592L, 18);
        a(8589934592L, 19);
        a(8589934592L, 20);
        a(8589934592L, 33);
        a(8589934592L, 34);
        a(8589934592L, 35);
        a(8589934592L, 36);
        a(8589934592L, 38);
    }
}

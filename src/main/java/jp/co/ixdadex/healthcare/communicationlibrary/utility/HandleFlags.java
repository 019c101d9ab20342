/*
 * Builds flag words by ORing a small int into a long. Every constant shares the base 68719476736L,
 * which is 1L << 36, with a different low value.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

public class HandleFlags {
    public static final long FLAG_ZERO = combine(68719476736L, 0);
    public static final long FLAG_143 = combine(68719476736L, 143);
    public static final long FLAG_257 = combine(68719476736L, 257);
    public static final long FLAG_5 = combine(68719476736L, 5);
    public static final long FLAG_15 = combine(68719476736L, 15);
    public static final long FLAG_13 = combine(68719476736L, 13);
    public static final long FLAG_7 = combine(68719476736L, 7);
    public static final long FLAG_2 = combine(68719476736L, 2);
    public static final long FLAG_6 = combine(68719476736L, 6);
    public static final long FLAG_3 = combine(68719476736L, 3);

    public HandleFlags() {
    }

    public static synchronized long combine(long flags, int job) {
        long result = 0L;

        // The int is sign-extended before the OR, so a negative job sets all upper bits:
        // combine(0, -1) is -1L. combine(1L << 36, 143) gives 0x100000008F.
        result = flags | (long)job;

        return result;
    }
}

/*
 * Holds a 64-bit flag word plus an optional link to a parent BaseValue, and prints both. The
 * two-argument constructor and setFlags both route their value through transformFlags, so a
 * subclass that overrides it changes what gets stored. Reads and writes of the parent are guarded
 * by a lock on the instance, and toString follows the parent chain to describe every ancestor.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import app.bigquery.JsonParams;
import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public class BaseValue {
    /* Tag for debug logging. デバッグログ用タグ */
    protected static String TAG = "d";

    protected static ArrayList<Long> timestamps = new ArrayList<Long>();
    protected long flags = 0L;

    private BaseValue parent = null;
    protected Context context;

    public BaseValue() {
        this.flags = 0L;
    }

    public BaseValue(long flags, int add) {
        // combine ORs add into the low bits, e.g. flags 0x1000000000 with add 5 gives
        // 0x1000000005, which is then passed through transformFlags.
        this.flags = this.transformFlags(HandleFlags.combine(flags, add));
    }

    public long getFlags() {
        LogUtil.logSilent(TAG, DebugLog.eLogKind.SE, this);
        return this.flags;
    }

    /**
     * フラグ変換
     *
     * @param flags long値
     * @return フラグ値
     */
    protected long transformFlags(long flags) {
        // Returns its input unchanged here, so the stored value is exactly what the caller passed
        // unless a subclass overrides this.
        return flags;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void unsupportedOperation(String operation, String method, String arg1, String arg2, String arg3) {
        LogUtil.logDebug(TAG, DebugLog.eLogKind.M, "not support");
    }

    public void setParent(BaseValue parent) {
        synchronized(this) {
            this.parent = parent;
        }
    }

    public void attachCallback(JsonParams params, String parentClass) {
    }

    public boolean matchesConfig(String model, String parentClass, String p, int lmd) {
        return false;
    }

    public void setFlags(long flags) {
        LogUtil.logSilent(TAG, DebugLog.eLogKind.SE);
        this.flags = this.transformFlags(flags);
    }

    /**
     * 下位32ビットがゼロかを判定する
     *
     * @return 下位32ビットがゼロの場合は真
     */
    public boolean isLowWordZero() {
        LogUtil.logSilent(TAG, DebugLog.eLogKind.S);
        // The mask keeps bits 0 to 31 only, so 0x1000000000 gives true while 0x1000000005 gives
        // false.
        boolean result = (flags & 0xFFFF_FFFFL) == 0;
        LogUtil.logSilent(TAG, DebugLog.eLogKind.E, result);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("0x");

        // Pads to 16 upper-case hex digits, so flags 5 prints as 0x0000000000000005.
        result.append(String.format(Locale.US, "%016X", this.flags));

        // Reads the parent under the same lock that setParent takes, so a concurrent setParent
        // cannot change the reference partway through this step.
        synchronized(this) {
            if(this.parent != null) {
                // Concatenation calls the parent's toString, so each ancestor adds its own " <
                // ..." segment, e.g. "0x0000000000000005 < 0x0000000000000000".
                result.append(" < " + this.parent);
            }

            return result.toString();
        }
    }
}

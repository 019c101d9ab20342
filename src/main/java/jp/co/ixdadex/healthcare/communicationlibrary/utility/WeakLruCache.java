/*
 * Caches values in two views under one lock: a map of weak references and an LruCache of strong
 * references. The LruCache keeps recent values from being collected. The weak map can still return
 * a value the LruCache has evicted until the garbage collector clears it. get2 reads only the weak
 * map and puts each hit back into the LruCache, while put writes both views.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class WeakLruCache<K, V> {
    private static final String TAG = "j";

    private HashMap<K, WeakReference<V>> weakRefs = null;

    private LruCache<K, V> strongCache = null;

    /**
     * Static, so operations on all WeakLruCache instances serialize on this one lock.
     */
    private static final Object LOCK = new Object();

    /**
     * @param reference_value キャッシュサイズ
     */
    public WeakLruCache(int reference_value) {
        LogUtil.logIgnored(TAG, DebugLog.eLogKind.S);
        // Only an initial capacity; the map itself is unbounded, and cleared entries are pruned
        // during put.
        this.weakRefs = new HashMap<K, WeakReference<V>>(reference_value);
        // The LruCache holds at most reference_value entries, since its default sizeOf counts each
        // entry as 1.
        this.strongCache = new LruCache(reference_value);
        LogUtil.logIgnored(TAG, DebugLog.eLogKind.E);
    }

    /**
     * Retrieves the value associated with the given key or null if there
     * is none.
     */
    public V get2(K key) {

        LogUtil.logIgnored(TAG, DebugLog.eLogKind.S, key);
        V ret = null;

        if (key == null) {
            LogUtil.logIgnored(TAG, DebugLog.eLogKind.E, "null");
            return null;
        }

        synchronized (LOCK) {
            // A key whose referent was collected yields null. Putting a hit back makes it most
            // recent and pins again a value the LruCache had evicted.
            if (this.weakRefs.get(key) != null) {
                V val = this.weakRefs.get(key).get();
                if (val != null) {
                    this.strongCache.put(key, val);
                    ret = val;
                }
            }

            LogUtil.logIgnored(TAG, DebugLog.eLogKind.E, ret);
            return ret;
        }
    }

    /**
     * Sets {@code value} as the cached value for {@code key} in both views.
     * A null {@code key} or {@code value} is a no-op.
     */
    public void put(K key, V value) {

        LogUtil.logIgnored(TAG, DebugLog.eLogKind.S, key, ",", value);

        // A null key or value is dropped silently.
        if ((key == null) || (value == null)) {
            LogUtil.logIgnored(TAG, DebugLog.eLogKind.E);
            return;
        }

        synchronized (LOCK) {
            // Sweeps out cleared references before inserting, so each put costs time linear in the
            // map's size.
            Iterator<WeakReference<V>> it = this.weakRefs.values().iterator();
            while (it.hasNext()) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            this.weakRefs.put(key, new WeakReference<V>(value));
            this.strongCache.put(key, value);
        }
        LogUtil.logIgnored(TAG, DebugLog.eLogKind.E);
    }
}

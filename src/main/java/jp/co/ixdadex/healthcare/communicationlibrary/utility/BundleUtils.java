/*
 * Copies Bundles so that nested Bundles and Lists get new containers, while all other values are
 * shared by reference. deepCopy and deepCopyList call each other for arbitrary nesting, and
 * retainKeys filters a deepCopy result down to a chosen key set.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BundleUtils {
    public BundleUtils() {
    }

    public static synchronized Bundle deepCopy(Bundle original) {
        try {
            // The copy constructor gives a shallow copy of every mapping; the loop then replaces
            // only the Bundle and List values.
            Bundle result = new Bundle(original);
            Set keys = original.keySet();
            Iterator it = keys.iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = original.get(key);
                if (value instanceof Bundle) {
                    result.putBundle(key, deepCopy((Bundle) value));
                } else if (value instanceof List) {
                    List aList = (List) value;
                    List copy = deepCopyList(aList);
                    // The copied list is stored back as a parcelable ArrayList, whatever List type
                    // the original held.
                    result.putParcelableArrayList(key, new ArrayList(copy));
                }
            }
            return result;
        } catch (NullPointerException e) {
            return original;
        }
    }

    public static synchronized List deepCopyList(List original) {
        // Starts as a shallow copy; only Bundle and nested List elements are replaced in place,
        // and other elements stay shared with the original.
        List result = new ArrayList(original);

        for (int index = 0; index < original.size(); ++index) {
            Object copy;
            Object o = original.get(index);
            if (o instanceof Bundle) {
                copy = deepCopy((Bundle) o);
            } else {
                if (!(o instanceof List)) {
                    continue;
                }

                copy = deepCopyList((List) o);
            }
            result.set(index, copy);
        }
        return result;
    }

    public static synchronized Bundle retainKeys(Bundle original, Collection<String> keys) {
        // A null Bundle or a null key collection yields a fresh empty Bundle, never null.
        if(original != null && keys != null) {
            Bundle result = deepCopy(original);
            // Iterating the original's key set while removing from the copy keeps removals from
            // disturbing the iterator.
            Set originalKeys = original.keySet();
            Iterator it = originalKeys.iterator();

            while(it.hasNext()) {
                String key = (String)it.next();
                if(!keys.contains(key)) {
                    result.remove(key);
                }
            }

            return result;
        } else {
            return new Bundle();
        }
    }
}

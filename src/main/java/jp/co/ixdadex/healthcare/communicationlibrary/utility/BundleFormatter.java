/*
 * Turns a Bundle into one line of text, calling itself for nested Bundles, with key order
 * following the key set's iteration.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

public class BundleFormatter {
    public BundleFormatter() {
    }

    public static synchronized String bundleToString(Bundle bundle) {
        StringBuffer sb = new StringBuffer("Bundle {");
        Set keySet = bundle.keySet();

        String key;
        // Each key is appended in the loop's update clause after it is read. Plain values end with
        // ";" and nested Bundles do not, so {a=1, b={c=2}} yields "Bundle { a => 1; b => Bundle {
        // c => 2; }  }  ".
        for(Iterator it = keySet.iterator(); it.hasNext(); sb.append(bundle.get(key) instanceof Bundle?" " + key + " => " + bundleToString(bundle.getBundle(key)):" " + key + " => " + bundle.get(key) + ";")) {
            key = (String)it.next();
        }

        sb.append(" }  ");
        return sb.toString();
    }
}

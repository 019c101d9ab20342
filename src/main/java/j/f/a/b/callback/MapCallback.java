/*
 * Listener for a map of Object values plus a CommandResult, with nested StringMapCallback and
 * ObjectCallback variants of the same shape.
 */
package j.f.a.b.callback;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;

import java.util.HashMap;

public interface MapCallback {
    interface StringMapCallback {
        void onResult(HashMap<String, String> data, CommandResult result);
    }

    interface ObjectCallback {
        void onResult(Object data, CommandResult result);
    }

    void onResult(HashMap<String, Object> data, CommandResult result);
}

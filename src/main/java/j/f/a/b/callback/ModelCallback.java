/*
 * Listener that receives only a CommandResult, with no peripheral or data.
 */
package j.f.a.b.callback;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;

public interface ModelCallback {
    void onModel(CommandResult result);
}

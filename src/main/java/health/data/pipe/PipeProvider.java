/*
 * Opens a descriptor, chosen by key and file name, that StreamUtils writes entry bytes into.
 */
package health.data.pipe;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface PipeProvider {
    ParcelFileDescriptor openPipe(String key, String fileName) throws RemoteException;
}

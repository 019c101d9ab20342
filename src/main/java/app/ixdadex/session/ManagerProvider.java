/*
 * Lazily builds one shared DeviceSession; the method is synchronized, so racing first calls create
 * only one, and contexts passed on later calls are ignored.
 */
package app.ixdadex.session;

import android.content.Context;

public class ManagerProvider {
    private static DeviceSession instance;

    public static synchronized DeviceManager getManager(Context context) {
        if (instance == null)
            instance = new DeviceSession(context);
        return instance;
    }
}

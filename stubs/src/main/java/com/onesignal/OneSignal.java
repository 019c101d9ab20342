// Stand-in for OneSignal (com.onesignal:OneSignal 4.x): not served by the registry, and its in-app
// messages and notifications come from a remote service. Triggers are kept; no message ever arrives.
package com.onesignal;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    public interface OSInAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }

    private static final Map<String, Object> triggers = new HashMap<>();
    private static OSInAppMessageClickHandler inAppMessageClickHandler;
    private static OSInAppMessageLifecycleHandler inAppMessageLifecycleHandler;

    private OneSignal() {
    }

    public static void addTrigger(String key, Object value) {
        synchronized (triggers) {
            triggers.put(key, value);
        }
    }

    public static void removeTriggerForKey(String key) {
        synchronized (triggers) {
            triggers.remove(key);
        }
    }


    public static void setInAppMessageClickHandler(OSInAppMessageClickHandler handler) {
        inAppMessageClickHandler = handler;
    }

    public static void setInAppMessageLifecycleHandler(OSInAppMessageLifecycleHandler handler) {
        inAppMessageLifecycleHandler = handler;
    }
}

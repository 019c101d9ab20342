// Stand-in for OneSignal (com.onesignal:OneSignal 4.x): not served by the registry, and its in-app
// messages and notifications come from a remote service. Triggers are kept; no message ever arrives.
package com.onesignal;

/** A received notification; complete(null) drops it, complete(notification) shows it. */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;
    private OSNotification shown;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public synchronized void complete(OSNotification notification) {
        if (completed) {
            return;
        }
        completed = true;
        shown = notification;
    }
}

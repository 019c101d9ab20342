// Stand-in for OneSignal (com.onesignal:OneSignal 4.x): not served by the registry, and its in-app
// messages and notifications come from a remote service. Triggers are kept; no message ever arrives.
package com.onesignal;

/** Told as an in-app message shows and goes; every step does nothing unless overridden. */
public abstract class OSInAppMessageLifecycleHandler {
    public void onWillDisplayInAppMessage(OSInAppMessage message) {
    }

    public void onDidDisplayInAppMessage(OSInAppMessage message) {
    }

    public void onWillDismissInAppMessage(OSInAppMessage message) {
    }

    public void onDidDismissInAppMessage(OSInAppMessage message) {
    }
}

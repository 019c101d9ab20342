// Stand-in for OneSignal (com.onesignal:OneSignal 4.x): not served by the registry, and its in-app
// messages and notifications come from a remote service. Triggers are kept; no message ever arrives.
package com.onesignal;

/** What a tap on an in-app message asked for. */
public class OSInAppMessageAction {
    private final OSInAppMessageTag tags;

    OSInAppMessageAction(OSInAppMessageTag tags) {
        this.tags = tags;
    }

    public OSInAppMessageTag getTags() {
        return tags;
    }
}

// Stand-in for OneSignal (com.onesignal:OneSignal 4.x): not served by the registry, and its in-app
// messages and notifications come from a remote service. Triggers are kept; no message ever arrives.
package com.onesignal;

import org.json.JSONObject;

public class OSInAppMessageTag {
    private final JSONObject tagsToAdd;

    OSInAppMessageTag(JSONObject tagsToAdd) {
        this.tagsToAdd = tagsToAdd;
    }

    public JSONObject getTagsToAdd() {
        return tagsToAdd;
    }
}

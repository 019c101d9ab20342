// Stand-in for the OneTrust consent SDK (com.onetrust.cmp:native-sdk): commercial, not served by the
// registry, and its consent data comes from a remote service. The app only holds a reference to it.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

public class OTPublishersHeadlessSDK {
    private final Context context;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context;
    }
}

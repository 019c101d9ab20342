// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

import android.content.Context;
import com.evdabex.ecg.record.EvdaBexPdfHelper;
import java.io.File;

/**
 * The SDK's entry point. Its licence keys are checked against the maker's records, which are not
 * here: every key is refused, so the SDK is never initialised and {@link #get()} throws, unless a
 * test has set the stand-in up as keyed ({@link #setKeyedForTest}).
 */
public final class EvdaBexKitLite {
    private static EvdaBexKitLite instance;

    private final File ecgFilesDir;
    private final EvdaBexPdfHelper pdfHelper = new EvdaBexPdfHelper();

    private EvdaBexKitLite(Context context) {
        this.ecgFilesDir = new File(context.getFilesDir(), "ecg");
    }

    public static void initialize(Context context, String apiKey, String appName, boolean debug) throws ApiKeyException {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new ApiKeyException("An API key is required");
        }
        throw new ApiKeyException("The API key is not valid for this application");
    }

    /**
     * For tests only (the app never calls it): the SDK as if the maker's licence server had granted
     * this app a key; null undoes it. {@link #initialize} still refuses the keys the app passes.
     */
    public static void setKeyedForTest(Context context) {
        instance = context == null ? null : new EvdaBexKitLite(context);
    }

    public static EvdaBexKitLite get() {
        if (instance == null) {
            throw new IllegalStateException("EvdaBexKitLite.initialize() has not succeeded");
        }
        return instance;
    }

    public File getEcgFilesDir() {
        return ecgFilesDir;
    }

    public EvdaBexPdfHelper getPdfHelper() {
        return pdfHelper;
    }
}

// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

/** The API key given to {@link EvdaBexKitLite#initialize} was refused. */
public class ApiKeyException extends Exception {
    public ApiKeyException(String message) {
        super(message);
    }
}

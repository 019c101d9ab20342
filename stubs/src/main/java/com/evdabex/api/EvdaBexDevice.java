// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

public enum EvdaBexDevice {
    UNSPECIFIED, KARDIA_MOBILE, TRIANGLE, IXDADEX_COMPLETE
}

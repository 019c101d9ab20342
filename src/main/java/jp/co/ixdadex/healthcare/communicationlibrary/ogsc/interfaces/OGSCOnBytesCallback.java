/*
 * Callback that hands a byte array result to its implementer.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

public interface OGSCOnBytesCallback {
    void onBytes(byte[] result);
}

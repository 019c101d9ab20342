/*
 * Holds a byte array with offset, length and capacity; only this package can construct it.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

public final class OGSCResponseBuffer {
    public byte[] data = null;
    public int offset = 0;
    public int length = 0;
    public int capacity = 0;

    protected OGSCResponseBuffer() {
    }
}

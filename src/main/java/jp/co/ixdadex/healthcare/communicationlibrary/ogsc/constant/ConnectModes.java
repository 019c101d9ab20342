package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Connect modes of the OGSC layer as the OHQ session takes them: 0 transfers, 1 connects to
 * register; the session treats every nonzero pattern as 1.
 */
public final class ConnectModes {

    private ConnectModes() {
    }

    public static int toOhqMode(int connectMode) {
        return connectMode;
    }
}

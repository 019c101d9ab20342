package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

/** State a SessionData starts in; resetSessionData sets it. */
enum SessionStatus {
    INITIAL
}

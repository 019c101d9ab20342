/*
 * Stand-in for the partner service that records a cardiogram with the phone (the CardioSignal
 * recording): the service opens a recording session for the user and answers its token; its own
 * app then records with that token. The stand-in issues a token per session and keeps the
 * sessions it was asked to record, so a test can see what the app started.
 */
package stubs.cardiosignal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CardioSignalService {

    private static final List<String> recorded = new ArrayList<>();

    private CardioSignalService() {
    }

    /** Opens a recording session for the user and answers its token. */
    public static String openSession(String userId) {
        return UUID.randomUUID().toString();
    }

    /** Starts the partner's recording for the session; the stand-in records the token. */
    public static synchronized void record(Activity activity, String sessionToken) {
        recorded.add(sessionToken);
    }

    /** The session tokens the app asked to record, in order. */
    public static synchronized List<String> recordedSessions() {
        return new ArrayList<>(recorded);
    }
}

// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui): not served by the
// registry, and it decodes video with the device's codecs. The player keeps its settings and plays nothing.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends PlaybackException {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui): not served by the
// registry, and it decodes video with the device's codecs. The player keeps its settings and plays nothing.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}

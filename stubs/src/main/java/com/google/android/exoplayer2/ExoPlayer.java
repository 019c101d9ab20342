// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui): not served by the
// registry, and it decodes video with the device's codecs. The player keeps its settings and plays nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public interface ExoPlayer extends Player {

    void setVideoScalingMode(int videoScalingMode);

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new LocalPlayer();
        }
    }

    /** Holds what it is told; with no codecs here, nothing is rendered. */
    final class LocalPlayer implements ExoPlayer {
        private final List<Listener> listeners = new ArrayList<>();
        private int repeatMode = REPEAT_MODE_OFF;
        private boolean playWhenReady;
        private MediaItem mediaItem;
        private boolean released;
        private int videoScalingMode = 1;

        @Override
        public void setVideoScalingMode(int videoScalingMode) {
            this.videoScalingMode = videoScalingMode;
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : new ArrayList<>(listeners)) {
                // Listeners are told on every call, even when the value has not changed; ExoPlayer
                // notifies them only when playWhenReady actually changes.
                listener.onPlayWhenReadyChanged(playWhenReady, 1);
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public void setMediaItem(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public void prepare() {
        }

        @Override
        public void release() {
            released = true;
            listeners.clear();
        }
    }
}

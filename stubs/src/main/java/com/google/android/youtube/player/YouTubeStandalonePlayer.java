// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar): not on any registry, and
// it plays through the YouTube app's service, which is not on this machine: players never initialise.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/** Intents to the YouTube app's own full-screen player. */
public final class YouTubeStandalonePlayer {
    private static final String EXTRA_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .setPackage("com.google.android.youtube")
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("app_package", activity.getPackageName());
    }

    /** The player's answer in the result intent; an answer it does not name counts as unknown. */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA_RESULT);
        if (name == null) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
        try {
            return YouTubeInitializationResult.valueOf(name);
        } catch (IllegalArgumentException unknown) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}

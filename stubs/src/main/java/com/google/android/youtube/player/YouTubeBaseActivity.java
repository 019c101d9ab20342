// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar): not on any registry, and
// it plays through the YouTube app's service, which is not on this machine: players never initialise.
package com.google.android.youtube.player;

import android.app.Activity;

/** The base of an activity that holds a {@link YouTubePlayerView}. */
public class YouTubeBaseActivity extends Activity {
}

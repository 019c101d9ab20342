// Stands for the view binding that the Android build generates from res/layout/activity_youtube_video.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Wraps the video screen's root and its single player view, which is looked up once when the
 * binding is built.
 */
public final class ActivityYoutubeVideoBinding implements ViewBinding {
    private final View rootView;
    public final YouTubePlayerView youtubePlayerView;

    private ActivityYoutubeVideoBinding(View rootView) {
        this.rootView = rootView;
        // Null if the inflated layout has no view with this id; the binding does not check.
        this.youtubePlayerView = rootView.findViewById(R.id.youtube_player_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityYoutubeVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityYoutubeVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and uses parent only for layout parameters, so attaching depends only
        // on the flag below.
        View root = inflater.inflate(R.layout.activity_youtube_video, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view that is already inflated and inflates nothing; the view should carry this
     * layout's ids, or the field stays null.
     */
    public static ActivityYoutubeVideoBinding bind(View rootView) {
        return new ActivityYoutubeVideoBinding(rootView);
    }
}

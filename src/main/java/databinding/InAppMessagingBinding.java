// Stands for the view binding that the Android build generates from res/layout/in_app_messaging.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the in-app message layout: seven views looked up by id from the root given to bind, each
 * null if the layout lacks that id.
 */
public final class InAppMessagingBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.LinearLayout container;
    public final android.widget.ImageButton btnClose;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvMessage;
    public final android.webkit.WebView wvSecondaryMessage;
    public final android.widget.ImageView ivBottomLargeIcon;
    public final android.widget.Button btnAction;

    private InAppMessagingBinding(View rootView) {
        this.rootView = rootView;
        // Lookups cover the whole tree under rootView, including rootView itself, so ids such as
        // tv_title that other layouts reuse do not clash here; only a duplicate id inside this
        // layout would return its first match.
        this.container = rootView.findViewById(R.id.container);
        this.btnClose = rootView.findViewById(R.id.btn_close);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvMessage = rootView.findViewById(R.id.tv_message);
        this.wvSecondaryMessage = rootView.findViewById(R.id.wv_secondary_message);
        this.ivBottomLargeIcon = rootView.findViewById(R.id.iv_bottom_large_icon);
        this.btnAction = rootView.findViewById(R.id.btn_action);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating without a parent, leaving the root without parent-derived layout
     * parameters.
     */
    public static InAppMessagingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then attaches by addView when attachToParent is true; passing true with a
     * null parent throws NullPointerException at addView.
     */
    public static InAppMessagingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.in_app_messaging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InAppMessagingBinding bind(View rootView) {
        return new InAppMessagingBinding(rootView);
    }
}

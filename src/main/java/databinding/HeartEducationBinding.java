// Stands for the view binding that the Android build generates from res/layout/heart_education.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds a layout whose one looked-up view is the custom web view; getRoot hands back the view that
 * was given to bind.
 */
public final class HeartEducationBinding implements ViewBinding {
    private final View rootView;
    public final com.elvodor.foresight.global.utils.uicomponents.CustomWebView webview;

    private HeartEducationBinding(View rootView) {
        this.rootView = rootView;
        this.webview = rootView.findViewById(R.id.webview);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HeartEducationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent shapes layout parameters during inflation, but attaching happens only through
     * addView when attachToParent is true, which needs a non-null parent.
     */
    public static HeartEducationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.heart_education, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeartEducationBinding bind(View rootView) {
        return new HeartEducationBinding(rootView);
    }
}

// Stands for the view binding that the Android build generates from res/layout/lock_screen_introduction.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the lock screen introduction's title text and content container, both looked up once from
 * the root.
 */
public final class LockScreenIntroductionBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatTextView tvTitleMessage;
    /**
     * The binding adds no children to this LinearLayout; it holds only what the layout itself
     * declares until a caller adds more.
     */
    public final android.widget.LinearLayout contentContainer;

    private LockScreenIntroductionBinding(View rootView) {
        this.rootView = rootView;
        this.tvTitleMessage = rootView.findViewById(R.id.tv_title_message);
        this.contentContainer = rootView.findViewById(R.id.content_container);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the returned root is unattached.
     */
    public static LockScreenIntroductionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LockScreenIntroductionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. Attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.lock_screen_introduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing root without inflating anything.
     */
    public static LockScreenIntroductionBinding bind(View rootView) {
        return new LockScreenIntroductionBinding(rootView);
    }
}

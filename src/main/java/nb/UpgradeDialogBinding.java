// Stands for the view binding that the Android build generates from res/layout/upgrade_dialog.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Holds the upgrade_dialog root and two of its children, each looked up once at construction.
 */
public final class UpgradeDialogBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageButton closeButton;
    public final RecyclerView rvDeviceUpgradePromotion;

    private UpgradeDialogBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with that id, and the field keeps
        // that null because nothing checks it.
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.rvDeviceUpgradePromotion = rootView.findViewById(R.id.rv_device_upgrade_promotion);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static UpgradeDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpgradeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attachToRoot stays false, so the parent's layout parameters
        // shape the root without attaching it; attaching happens afterwards only when asked, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.upgrade_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpgradeDialogBinding bind(View rootView) {
        return new UpgradeDialogBinding(rootView);
    }
}

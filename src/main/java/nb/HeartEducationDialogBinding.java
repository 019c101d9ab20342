// Stands for the view binding that the Android build generates from res/layout/heart_education_dialog.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the heart education dialog's confirm and cancel buttons, both found once from the root.
 */
public final class HeartEducationDialogBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatButton confirmButton;
    public final androidx.appcompat.widget.AppCompatButton cancelButton;

    private HeartEducationDialogBinding(View rootView) {
        this.rootView = rootView;
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
        // Resolved from the root's subtree; null if the layout has no cancel_button.
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so nothing is attached and the root's layout parameters are not
     * resolved against a container.
     */
    public static HeartEducationDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HeartEducationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. Attaching happens below and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.heart_education_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing root; no inflation happens here.
     */
    public static HeartEducationDialogBinding bind(View rootView) {
        return new HeartEducationDialogBinding(rootView);
    }
}

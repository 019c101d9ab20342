// Stands for the view binding that the Android build generates from res/layout/custom_goals_dialog.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the custom goals dialog. Its systolic and diastolic inputs, error text and buttons are
 * looked up once from the root and kept in final fields.
 */
public final class CustomGoalsDialogBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.LinearLayout dialogContainer;
    public final android.widget.ImageButton closeButton;
    public final android.widget.EditText systolicEditText;
    public final android.widget.EditText diastolicEditText;
    public final android.widget.TextView tvBpError;
    public final android.widget.Button cancelButton;
    public final android.widget.Button saveButton;

    private CustomGoalsDialogBinding(View rootView) {
        this.rootView = rootView;
        // findViewById also matches the root itself. So this is the root only when the root
        // carries the dialog_container id; otherwise it is a descendant.
        this.dialogContainer = rootView.findViewById(R.id.dialog_container);
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.systolicEditText = rootView.findViewById(R.id.systolic_edit_text);
        this.diastolicEditText = rootView.findViewById(R.id.diastolic_edit_text);
        this.tvBpError = rootView.findViewById(R.id.tv_bp_error);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
        this.saveButton = rootView.findViewById(R.id.save_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout parameters are not
     * resolved against a container.
     */
    public static CustomGoalsDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomGoalsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached. Attaching, if requested, happens on the next lines and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.custom_goals_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No lookup is checked, so binding a view from another layout yields null fields for the ids
     * it lacks.
     */
    public static CustomGoalsDialogBinding bind(View rootView) {
        return new CustomGoalsDialogBinding(rootView);
    }
}

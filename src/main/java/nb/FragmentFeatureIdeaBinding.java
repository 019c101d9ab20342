// Stands for the binding that the Android build generates from res/layout/fragment_feature_idea.xml:
// its two-way binding of the idea field to the view model's idea is wired by hand.
package nb;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.view.module.featureidea.FeatureIdeaViewModel;
import com.elvodor.omronconnect.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the feature idea form. Unlike a plain view binding, it also keeps a lifecycle owner and a
 * view model, so that the idea text field and the model's idea value stay in step in both
 * directions.
 */
public final class FragmentFeatureIdeaBinding implements ViewBinding {
    private final View rootView;
    public final CustomDropDown ideaOptionPicker;
    public final TextInputEditText tiEdtIdeas;
    public final AppCompatButton cancelButton;
    public final AppCompatButton submitButton;
    /**
     * The owner against which the view model's idea is observed. It must be set before
     * setViewModel, which reads it at call time.
     */
    private LifecycleOwner lifecycleOwner;
    private FeatureIdeaViewModel viewModel;

    private FragmentFeatureIdeaBinding(View rootView) {
        this.rootView = rootView;
        this.ideaOptionPicker = rootView.findViewById(R.id.idea_option_picker);
        this.tiEdtIdeas = rootView.findViewById(R.id.ti_edt_ideas);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
        this.submitButton = rootView.findViewById(R.id.submit_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public FeatureIdeaViewModel getViewModel() {
        return viewModel;
    }

    /** The field shows the view model's idea, and what the user types goes back into it. */
    public void setViewModel(FeatureIdeaViewModel viewModel) {
        this.viewModel = viewModel;
        // Observation uses whatever lifecycleOwner holds at this moment. A later setLifecycleOwner
        // call does not move this observer.
        viewModel.getIdea().observe(lifecycleOwner, idea -> {
            // The string comparison stops an endless loop. Typing "ab" stores "ab" in the model,
            // and the observer then finds "ab" equal to the field's "ab" and skips setText, which
            // would otherwise fire the watcher again. String.valueOf turns a null idea into
            // "null", so a null idea with an empty field still calls setText(null), which shows as
            // empty.
            if (!String.valueOf(idea).equals(String.valueOf(tiEdtIdeas.getText()))) tiEdtIdeas.setText(idea);
        });
        // Each call to setViewModel registers one more observer and one more watcher, and none is
        // removed here.
        tiEdtIdeas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the model before refreshing, so refreshSubmitState runs only after the
                // idea already holds the new text.
                viewModel.getIdea().setValue(s.toString());
                viewModel.refreshSubmitState();
            }
        });
    }

    /**
     * Inflates detached. parent must be non-null when attachToParent is true.
     */
    public static FragmentFeatureIdeaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feature_idea, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Sets neither a lifecycle owner nor a view model. Call setLifecycleOwner and then
     * setViewModel before the field is linked to the model.
     */
    public static FragmentFeatureIdeaBinding bind(View rootView) {
        return new FragmentFeatureIdeaBinding(rootView);
    }
}

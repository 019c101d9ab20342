// Stands for the data binding that the Android build generates from
// res/layout/activity_subscription_cancel_survey.xml (tag layout/activity_subscription_cancel_survey_0); the layout binds no variables.
package databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elvodor.omronconnect.R;

/**
 * A data binding rather than a view binding. It extends ViewDataBinding but has no variables and
 * no observed fields, so every binding hook does nothing and only the view references matter.
 */
public class SubscriptionCancelSurveyBinding extends ViewDataBinding {
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvAdvantage;
    public final android.widget.TextView tvReason;
    public final androidx.appcompat.widget.AppCompatButton btnSure;
    public final android.widget.TextView btnIDontWant;

    public SubscriptionCancelSurveyBinding(@Nullable DataBindingComponent bindingComponent, View rootView) {
        // The 0 is the count of observed local fields, which is why onFieldChange never has a
        // field to react to.
        super(bindingComponent, rootView, 0);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvMessage = rootView.findViewById(R.id.tv_message);
        this.tvAdvantage = rootView.findViewById(R.id.tv_advantage);
        this.tvReason = rootView.findViewById(R.id.tv_reason);
        this.btnSure = rootView.findViewById(R.id.btn_sure);
        this.btnIDontWant = rootView.findViewById(R.id.btn_i_dont_want);
        // Clears the root's tag before setRootTag stores this binding on it, so the view can later
        // be mapped back to its binding.
        rootView.setTag(null);
        setRootTag(rootView);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so no variable is ever accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Schedules a rebind, which ends in the empty executeBindings, so the call has no visible
        // effect.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because nothing is ever left to bind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

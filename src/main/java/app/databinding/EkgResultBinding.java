/*
 * Abstract data-binding base for an EKG result screen. The constructor passes the binding
 * component, root and field count to ViewDataBinding. Of the many views it receives, it keeps only
 * the AI rhythm title and the user ID value, as public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.view.RhythmStripView;
import com.elvodor.foresight.modules.views.ekg.result.EkgResultViewModel;

public abstract class EkgResultBinding extends ViewDataBinding {
  /**
   * Nothing in this class assigns this field; setViewModel is abstract, so a subclass supplies the
   * value.
   */
  protected EkgResultViewModel mViewModel;
  public final AppCompatTextView aiRhythmTitle;
  public final AppCompatTextView userIdValue;
  protected EkgResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView aiRhythmTitle, AppCompatTextView aiRhythmValue,
      AppCompatTextView averHrTitle, View bottomSpace, FrameLayout bvpGridPlaceHolder,
      AppCompatImageView closeBtn, LinearLayoutCompat conlusionLayout,
      LinearLayoutCompat contentLayout, LinearLayoutCompat ekgImageContainer,
      LinearLayoutCompat leadOptionLayout, LinearLayoutCompat optionLayout,
      RecyclerView recConclusionOption, RhythmStripView rhythmStripView,
      AppCompatTextView timeTitle, AppCompatTextView timeValue, AppCompatTextView tvFooterButton,
      AppCompatTextView tvFooterTitle, AppCompatTextView txtSessionValue,
      AppCompatTextView userIdLabel, AppCompatTextView userIdValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aiRhythmTitle = aiRhythmTitle;
        this.userIdValue = userIdValue;
    }

    /**
     * Left abstract so that the subclass can store the model and refresh the bound views.
     */
    public abstract void setViewModel(EkgResultViewModel viewModel);
}

/*
 * Exposes the check box and label of one discarded-reading list row and inflates that row's layout
 * into a binding. The instance returned by inflation binds the row's DiscardedReadingsListItem
 * through setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.weightfiltering.models.DiscardedReadingsListItem;
import com.elvodor.omronconnect.R;

public abstract class DiscardedReadingItemBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkBox;

  public final AppCompatTextView label;

  protected DiscardedReadingsListItem mViewModel;

  protected DiscardedReadingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.label = label;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one was
   * set there.
   */
  public static DiscardedReadingItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscardedReadingItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is false, the parent supplies only layout params, and the row view is not
    // added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_discarded_readings, root, attachToRoot, component);
  }

  public abstract void setViewModel(DiscardedReadingsListItem viewModel);
}

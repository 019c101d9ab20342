/*
 * Binds a layout whose root is a FrameLayout and hands the chart view, found by id, to
 * SummaryBinding. It observes no fields, and executeBindings writes nothing to the views. The
 * dirty flags only make hasPendingBindings report true from construction until the first
 * executeBindings. setVariable routes variable id 12 to the header state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class ChartBinding extends SummaryBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The chart view takes index 1 of the bindings array and the root takes index 0, so
    // mapBindings is asked for 2 slots.
    sViewsWithIds.put(R.id.view_chart, 1);
  }

  private final FrameLayout chartContainer;

  private long mDirtyFlags = -1;

  public ChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields. The chart view is the only view SummaryBinding receives; every other
    // argument is null.
    super(bindingComponent, root, 0
        , null
        , null
        , null
        , null
        , null
        , null
        , (View) bindings[1]
        , null
        , null
        );
    this.chartContainer = (FrameLayout) bindings[0];
    this.chartContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setHeaderState(DrawableResolver HeaderState) {
    this.headerState = HeaderState;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, which tells the caller that this binding has no such variable.
    if (12 == variableId) {
      setHeaderState((DrawableResolver) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

}

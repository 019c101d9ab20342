/*
 * Concrete data binding for a sleep tile layout. The constructor maps six id-tagged views, plus
 * slot 0, into a seven-slot array, passes them to BaseSleepBinding, tags the root and marks the
 * binding dirty. No data is ever written to the views: setUiState is empty and executeBindings
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class SleepTileBinding extends BaseSleepBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array, slots 1 to 6; slot 0 is not listed here
    // and is read below as a RelativeLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_sleep_icon, 1);
    sViewsWithIds.put(R.id.tv_tile_sleep, 2);
    sViewsWithIds.put(R.id.tv_sleep_value_hrs, 3);
    sViewsWithIds.put(R.id.tv_hrs, 4);
    sViewsWithIds.put(R.id.tv_sleep_value_mins, 5);
    sViewsWithIds.put(R.id.tv_minute, 6);
  }

  public SleepTileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 7 is the size of the array that mapBindings fills, covering slot 0 plus the six listed ids;
    // sIncludes is null because no included layouts are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SleepTileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    tileLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only dirty bit this class sets. It replaces the all-ones initial value during
        // construction, because field initializers run before the constructor body.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 12 is accepted and routed to setUiState; any other id returns false,
    // telling the caller the variable was not set.
    if (12 == variableId) {
      setUiState((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUiState(com.elvodor.foresight.global.utils.drawable.DrawableResolver UiState) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    // Clearing the flags under the lock makes hasPendingBindings return false afterwards; no view
    // is updated.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

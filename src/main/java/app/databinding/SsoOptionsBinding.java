/*
 * Maps an options screen of seven views into ButtonRecyclerBinding and binds no data. Nothing is
 * observed, and executeBindings only clears the dirty flags. The root ConstraintLayout sits at
 * index 0 with a binding tag, and the six child views are found by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.omronconnect.R;

public class SsoOptionsBinding extends ButtonRecyclerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 6 are the views the constructor passes on. Index 0 is left for the root, which
    // is why mapBindings is asked for 7 slots.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tv_ixdadex_connect_title, 2);
    sViewsWithIds.put(R.id.tv_choose_option, 3);
    sViewsWithIds.put(R.id.rv_sso_options, 4);
    sViewsWithIds.put(R.id.tv_notes, 5);
    sViewsWithIds.put(R.id.btn_next, 6);
  }

  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public SsoOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private SsoOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the parent constructor's order. For example, the next button from index
    // 6 comes first, and the toolbar, typed only as View, comes third.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[6]
        , (RecyclerView) bindings[4]
        , (View) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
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
        // One bit is enough because there is no data to track. It stays set, so hasPendingBindings
        // reports true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}

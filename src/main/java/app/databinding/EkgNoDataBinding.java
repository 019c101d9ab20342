/*
 * Binds a graph layout that has a no-data label. The public constructor maps three views: slot 0
 * is the container LinearLayout, and slots 1 and 2 are the graph view and the label. All three go
 * to AbstractEkgGraphBinding. A handler passed through setVariable id 12 is accepted, but
 * executeBindings only clears the dirty flags, so no view is updated from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class EkgNoDataBinding extends AbstractEkgGraphBinding {
	
	private static final IncludedLayouts sIncludes = null;
	/**
	 * The graph view and the no-data label map to slots 1 and 2; slot 0 holds the container.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.ekg_graph_view, 1);
		sViewsWithIds.put(R.id.tv_ekg_no_data, 2);
	}
	
	
	/**
	 * -1 sets every bit, so a pass is pending from construction.
	 */
	private long mDirtyFlags = -1L;

	public EkgNoDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}




	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {

		boolean variableSet = true;
		if (12 == variableId) {
			// The value is cast to DrawableResolver, so a value of another type under id 12 throws
			// ClassCastException.
			setHandler((DrawableResolver) variable);
		} else variableSet = false;
		return variableSet;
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
		synchronized (this) {
			// Any non-zero value marks a pending pass; executeBindings does not read the
			// individual bits.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	private EkgNoDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		super(bindingComponent, root, 0, (View) bindings[1], (android.widget.LinearLayout) bindings[0], (AppCompatTextView) bindings[2]);
		// Clears the tag that mapBindings used to find the container.
		this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local field count is 0, so no observable is registered.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// After this, hasPendingBindings reports false until invalidateAll runs again.
			mDirtyFlags = 0;
		}

	}

	@Override
	public void setHandler(@Nullable DrawableResolver handler) {
	}




}

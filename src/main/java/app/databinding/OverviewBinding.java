/*
 * Binds a scrolling overview layout. The public constructor maps five views: the NestedScrollView
 * root in slot 0, then two labels, a switch and a RecyclerView. The private constructor passes
 * them to DashboardOverviewBinding. setVariable accepts id 16 as an OverviewViewModel. The flags
 * only track whether a pass is pending, and executeBindings clears them without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.home.dashboard.overview.OverviewViewModel;
import com.elvodor.omronconnect.R;

public class OverviewBinding extends DashboardOverviewBinding {
	
	private static final IncludedLayouts sIncludes = null;
	/**
	 * These IDs fill slots 1 to 4; the constructor reads the NestedScrollView root from slot 0.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.tv_latest_readings, 1);
		sViewsWithIds.put(R.id.switch_reposition, 2);
		sViewsWithIds.put(R.id.tv_reposition_measurement, 3);
		sViewsWithIds.put(R.id.rv_overview, 4);
	}
	
	
	/**
	 * -1 sets every bit, so hasPendingBindings is true until the first pass.
	 */
	private long mDirtyFlags = -1L;

	public OverviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 5 covers slots 0 to 4.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}




	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {

		boolean variableSet = true;
		// Id 16 is the view-model variable. A value that is not an OverviewViewModel throws
		// ClassCastException, and any other id returns false.
		if (16 == variableId) {
			setViewModel((OverviewViewModel) variable);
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
			// Any non-zero value marks a pending pass for hasPendingBindings.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	private OverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		// Arguments follow the superclass parameter order rather than slot order: slots 0, 4, 2, 1
		// and then 3.
		super(bindingComponent, root, 0, (NestedScrollView) bindings[0], (androidx.recyclerview.widget.RecyclerView) bindings[4], (SwitchCompat) bindings[2], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3]);
		// Clears the lookup tag on the scroll root.
		this.overviewScroll.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled.
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Clearing the flags is the whole pass.
			mDirtyFlags = 0;
		}

	}

	@Override
	public void setViewModel(@Nullable OverviewViewModel viewModel) {
	}




}

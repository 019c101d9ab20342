package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

/**
 * Binds a tile layout. The public constructor maps 19 views of the root into an array, and the
 * private constructor hands them to ActivityDataBinding by slot index. It then marks everything
 * dirty. The dirty-flag word only records whether a pass is pending, and executeBindings resets it
 * without updating any view from a variable.
 */
public class BpTileBinding extends ActivityDataBinding {
	
	/**
	 * The layout has no included layouts, so mapBindings receives null for the include table.
	 */
	private static final IncludedLayouts sIncludes = null;
	/**
	 * Maps view IDs to slots in the array that mapBindings fills. The private constructor casts
	 * from these same slot numbers.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// Slot 0 is absent from this table; the private constructor reads the RelativeLayout root
		// from it.
		sViewsWithIds.put(R.id.tv_tile_bp, 1);
		sViewsWithIds.put(R.id.iv_heart_icon, 2);
		sViewsWithIds.put(R.id.iv_pulse_icon, 3);
		sViewsWithIds.put(R.id.tv_sys, 4);
		sViewsWithIds.put(R.id.tv_dia, 5);
		sViewsWithIds.put(R.id.tv_pulse, 6);
		sViewsWithIds.put(R.id.ll_for_sys, 7);
		sViewsWithIds.put(R.id.tv_systolic_value, 8);
		sViewsWithIds.put(R.id.tv_systolic_unit, 9);
		sViewsWithIds.put(R.id.ll_for_dia, 10);
		sViewsWithIds.put(R.id.tv_diastolic_value, 11);
		sViewsWithIds.put(R.id.tv_diastolic_unit, 12);
		sViewsWithIds.put(R.id.ll_for_pulse, 13);
		sViewsWithIds.put(R.id.tv_pulse_value, 14);
		sViewsWithIds.put(R.id.tv_pulse_unit, 15);
		sViewsWithIds.put(R.id.gl_one, 16);
		sViewsWithIds.put(R.id.gl_two, 17);
		sViewsWithIds.put(R.id.tv_bp_tile_disable, 18);
	}
	
	
	/**
	 * Starts at -1, so every bit is set and hasPendingBindings reports true before the first pass.
	 */
	private long mDirtyFlags = -1L;

	public BpTileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 19 is the array size: slots 0 through 18, matching the highest ID slot in sViewsWithIds.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
	}




	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {

		boolean variableSet = true;
		// Only id 12 is accepted, and it is cast to DrawableResolver, so a value of another type
		// throws ClassCastException. Any other id returns false to tell the caller nothing was
		// set.
		if (12 == variableId) {
			setViewModel((DrawableResolver) variable);
		} else variableSet = false;
		return variableSet;
	}

























	@Override
	public boolean hasPendingBindings() {
		// Reads the flags under the same lock that invalidateAll and executeBindings use.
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
			// Any non-zero value makes hasPendingBindings true until executeBindings clears it.
			mDirtyFlags = 2L;
		}
		// Asks ViewDataBinding to schedule executeBindings.
		requestRebind();
	}

	private BpTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		// Each argument casts one fixed slot in the superclass parameter order, not in slot order.
		// For example, slots 16 and 17 are the two guidelines and slot 0 is the root
		// RelativeLayout.
		super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Guideline) bindings[16], (androidx.constraintlayout.widget.Guideline) bindings[17], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[7], (RelativeLayout) bindings[0], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[11], (android.widget.TextView) bindings[6], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[1]);
		// Clears the tag that mapBindings used to find this view.
		activityRoot.setTag(null);
        // Links this binding to the root view so it can be retrieved from the view later.
        setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled.
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// With a local field count of 0 no observable is registered, so no change is ever
		// reported.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Clearing the flags is the whole pass; afterwards hasPendingBindings returns false
			// until invalidateAll runs again.
			mDirtyFlags = 0;
		}
 
	}

	@Override
	public void setViewModel(@Nullable DrawableResolver viewModel) {
	}
	
	
	

	
}

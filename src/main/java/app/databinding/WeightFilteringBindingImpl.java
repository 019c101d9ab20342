package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.weightfiltering.adapters.DiscardedReadingsAdapter;
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.DiscardedReadingsViewModel;
import com.elvodor.omronconnect.R;

/**
 * Binds the discarded-readings screen to a view model (id 16, bit 0x2) and an adapter (id 14, bit
 * 0x4). The view model's count-message LiveData is observed as field 0. A change to it sets bit
 * 0x1, and the following pass copies the string into the title label. The adapter is set on the
 * list only when the adapter changes, and bit 0x8 from invalidateAll refreshes both.
 */
public class WeightFilteringBindingImpl extends WeightFilteringBinding {
	
	private static final IncludedLayouts sIncludes = null;
	/**
	 * These IDs fill slots 3 to 7; slots 0 to 2 are the root ConstraintLayout and two tagged
	 * children, read by the private constructor.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.tv_discarded_readings_subtitle, 3);
		sViewsWithIds.put(R.id.tv_discarded_readings_info, 4);
		sViewsWithIds.put(R.id.cb_select_all, 5);
		sViewsWithIds.put(R.id.btn_transfer_readings, 6);
		sViewsWithIds.put(R.id.btn_delete_readings, 7);
	}
	
	
	
	/**
	 * The bits are 0x1 for a message change, 0x2 for a new view model, 0x4 for a new adapter and
	 * 0x8 for invalidate all. -1 sets them all at start.
	 */
	private long mDirtyFlags = -1L;
	private final ConstraintLayout mRootView;

	public WeightFilteringBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 8 covers slots 0 to 7.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	
	
	
	
	
	
	
	
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
			// Id 16 sets the view model and id 14 the adapter. A wrong type throws
			// ClassCastException from the cast, and any other id returns false.
			if (16 == variableId) {
					setFilterState((DiscardedReadingsViewModel) variable);
			}
			else
					if (14 == variableId) {
							setFilterModel((DiscardedReadingsAdapter) variable);
					}
			else {
				variableSet = false;
		}
			return variableSet;
	}
	
	
	@Override
	public void setFilterState(@Nullable DiscardedReadingsViewModel FilterState) {
		this.filterState = FilterState;
		synchronized(this) {
			// Bit 0x2 lies in mask 0xb, so the count message is re-read and its observer moved.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(16);
		super.requestRebind();
	}
	@Override
	public void setFilterModel(@Nullable DiscardedReadingsAdapter FilterModel) {
		this.filterModel = FilterModel;
		synchronized(this) {
			// Bit 0x4 lies only in mask 0xc, so only the list adapter is replaced.
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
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
			// 0x8 lies in both mask 0xb and mask 0xc, so the next pass refreshes both the title
			// and the adapter.
			mDirtyFlags = 8L;
		}
		requestRebind();
	}

	private WeightFilteringBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		// A local field count of 1 reserves observed slot 0 for the count-message LiveData.
		super(bindingComponent, root, 1, (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (AppCompatCheckBox) bindings[5], (RecyclerView) bindings[2], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3]);
		mRootView = (ConstraintLayout) bindings[0];
		mRootView.setTag(null);
		// Clears the lookup tags on the list and the title.
		this.filterList.setTag(null);
		this.filterTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onFilterTextChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
		}
		return false;
	}
	private boolean onFilterTextChanged(androidx.lifecycle.MutableLiveData<String> FilterText, int fieldId) {
		switch (fieldId) {
			// A LiveData value change arrives as field id 0. Bit 0x1 marks the title stale, and
			// returning true requests a rebind.
			case 0: {
				synchronized(this) {
						mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Copies and clears the flags under the lock, so updates made during the pass are not
			// lost.
			mDirtyFlags = 0;
		}
		// Fields are read once into locals, so the whole pass works on a consistent pair.
		com.elvodor.foresight.modules.views.weightfiltering.viewmodel.DiscardedReadingsViewModel FilterState = filterState;
		androidx.lifecycle.LiveData<String> FilterTextValue = null;
		String FilterTextGetValue = null;
		com.elvodor.foresight.modules.views.weightfiltering.adapters.DiscardedReadingsAdapter FilterModel = filterModel;

		// Mask 0xb is 0x1 | 0x2 | 0x8, meaning a message change, a new view model, or invalidate
		// all.
		if ((dirtyFlags & 0xbL) != 0) {
			if (FilterState != null) {

				FilterTextValue = FilterState.getCountMessage();
			}
			// Moves the observer to the current model's LiveData, or removes it when there is no
			// model.
			updateLiveDataRegistration(0, FilterTextValue);

			if (FilterTextValue != null) {
				// The string stays null when there is no model or the LiveData holds no value.
				FilterTextGetValue = FilterTextValue.getValue();
			}
		}
		// Mask 0xc is 0x4 | 0x8, so a message change alone does not reset the adapter.
		if ((dirtyFlags & 0xcL) != 0) {



			// A null adapter detaches any adapter from the list.
			this.filterList.setAdapter(FilterModel);
		}
		if ((dirtyFlags & 0xbL) != 0) {







			// Writes the string, or null, to the title; TextViewBindingAdapter skips the write
			// when the text is unchanged.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterTitle, FilterTextGetValue);
		}
	}
	
	
	

	
}

package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.medication.searchmedication.RecyclerViewBinder;
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationAdapter;
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationViewModel;
import com.elvodor.omronconnect.R;

/**
 * Binds the medication search screen to two variables: an adapter (id 19, dirty bit 0x2) and a
 * view model (id 16, dirty bit 0x4). The view model's empty-state LiveData is registered as
 * observed field 0. When that LiveData changes, onVisibilityChanged sets bit 0x1 and a rebind
 * follows. Each pass shows or hides the search layout from the Boolean and hands the adapter to
 * RecyclerViewBinder for the results list. Bit 0x8, set by invalidateAll, forces both updates.
 */
public class SearchMedicationBindingImpl extends SearchMedicationBinding {
	
	private static final IncludedLayouts sIncludes = null;
	/**
	 * These IDs fill slots 3 to 5; slots 0 to 2 are tagged views that the private constructor
	 * reads, with slot 0 being the empty container.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.edt_search_medication, 3);
		sViewsWithIds.put(R.id.rl_add_medication, 4);
		sViewsWithIds.put(R.id.tv_add_medication, 5);
	}
	
	
	
	/**
	 * The bits are 0x1 for an empty-LiveData change, 0x2 for a new adapter, 0x4 for a new view
	 * model and 0x8 for invalidate all. -1 sets them all at start.
	 */
	private long mDirtyFlags = -1L;
	private final LinearLayoutCompat mEmptyContainer;

	public SearchMedicationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 6 covers slots 0 to 5.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	
	
	
	
	
	
	
	
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
			// Id 19 carries the adapter and id 16 the view model. Each value is cast, so a wrong
			// type throws ClassCastException, and any other id returns false.
			if (19 == variableId) {
					setSearchModel((SearchMedicationAdapter) variable);
			}
			else
					if (16 == variableId) {
							setSearchState((SearchMedicationViewModel) variable);
					}
			else {
				variableSet = false;
		}
			return variableSet;
	}
	
	
	@Override
	public void setSearchModel(@Nullable SearchMedicationAdapter SearchModel) {
		this.mSearchModel = SearchModel;
		synchronized(this) {
			// Bit 0x2 lies in mask 0xa, so the next pass rebinds the results adapter.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}
	@Override
	public void setSearchState(@Nullable SearchMedicationViewModel SearchState) {
		this.mSearchState = SearchState;
		synchronized(this) {
			// Bit 0x4 lies in mask 0xd, so the next pass re-reads the empty LiveData and moves its
			// registration.
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(16);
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
			// 0x8 lies in both mask 0xd and mask 0xa, so a single pass refreshes both the
			// visibility and the adapter.
			mDirtyFlags = 8L;
		}
		requestRebind();
	}

	private SearchMedicationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		// A local field count of 1 reserves observed slot 0 for the empty LiveData.
		super(bindingComponent, root, 1, (androidx.appcompat.widget.AppCompatEditText) bindings[3], (androidx.appcompat.widget.LinearLayoutCompat) bindings[2], (RelativeLayout) bindings[4], (RecyclerView) bindings[1], (AppCompatTextView) bindings[5]);
		this.searchLayout.setTag(null);
		mEmptyContainer = (LinearLayoutCompat) bindings[0];
		mEmptyContainer.setTag(null);
		this.searchResults.setTag(null);
        setRootTag(root);
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Field 0 is the LiveData registered in executeBindings; no other field is observed.
		switch (localFieldId) {
			case 0 :
				return onVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
		}
		return false;
	}
	private boolean onVisibilityChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Visibility, int fieldId) {
		switch (fieldId) {
			// A LiveData observer reports its value change as field id 0. Setting bit 0x1 marks
			// the visibility stale, and returning true makes ViewDataBinding request a rebind.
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
			// Copies and clears the flags under the lock, so changes made during the pass schedule
			// a new pass.
			mDirtyFlags = 0;
		}
		com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationAdapter SearchModel = mSearchModel;
		com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationViewModel SearchState = mSearchState;
		androidx.lifecycle.LiveData<java.lang.Boolean> VisibilityGetValue = null;
		java.lang.Boolean VisibilityValue = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxSearchStateEmpt = false;
		int searchStateEmptyViewVISIBLEViewGONE = 0;

		// Mask 0xd is 0x1 | 0x4 | 0x8, meaning a LiveData change, a new view model, or invalidate
		// all.
		if ((dirtyFlags & 0xdL) != 0) {
			if (SearchState != null) {

				VisibilityGetValue = SearchState.getEmptyLiveData();
			}
			// Registers, replaces or, when passed null, removes the observer on slot 0, so a
			// previous model's LiveData stops triggering rebinds.
			updateLiveDataRegistration(0, VisibilityGetValue);

			if (VisibilityGetValue != null) {
				VisibilityValue = VisibilityGetValue.getValue();
			}

			// safeUnbox turns a null Boolean into false, so a missing model or an unset LiveData
			// hides the layout.
			androidxDatabindingViewDataBindingSafeUnboxSearchStateEmpt = ViewDataBinding.safeUnbox(VisibilityValue);
			// Records in the local flag copy which branch the Boolean chose.
			if((dirtyFlags & 0xdL) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxSearchStateEmpt) {
                    dirtyFlags |= 0x20L;
				}
				else {
                    dirtyFlags |= 0x10L;
				}
			}


			// For example, true gives View.VISIBLE, while false or null gives View.GONE.
			searchStateEmptyViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxSearchStateEmpt) ? (View.VISIBLE) : (View.GONE));
		}

		if ((dirtyFlags & 0xdL) != 0) {





			// Uses the same mask as the computation, so visibility is written only when it was
			// recomputed; otherwise the default 0 would be applied.
			this.searchLayout.setVisibility(searchStateEmptyViewVISIBLEViewGONE);
		}
		// Mask 0xa is 0x2 | 0x8, a new adapter or invalidate all; a LiveData change alone skips
		// this step.
		if ((dirtyFlags & 0xaL) != 0) {







			// The adapter, possibly null, goes to RecyclerViewBinder together with the results
			// list.
			RecyclerViewBinder.setAdapter(this.searchResults, SearchModel);
		}
	}
	
	
	

	
}

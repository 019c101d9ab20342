/*
 * Binds a delete row whose icon image comes from a DrawableResolver. setViewModel, or setVariable
 * with id 12, stores the resolver, sets dirty bit 0x1 and requests a rebind. executeBindings then
 * asks the resolver for a named drawable and puts it on the delete icon. The root container and
 * the icon are held as private fields, while the RelativeLayout in slot 2 goes to
 * StepsViewBinding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class DeleteReadingBinding extends StepsViewBinding {


	private static final IncludedLayouts sIncludes = null;
	/**
	 * Only slot 2 is mapped by ID; slots 0 and 1 are the root container and the delete icon, which
	 * the private constructor reads.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.rl_delete_reading, 2);
	}




	/**
	 * Bit 0x1 marks a new view model and bit 0x2 is set by invalidateAll. executeBindings acts on
	 * either one through mask 0x3.
	 */
	private long mDirtyFlags = -1L;
	private final LinearLayoutCompat mContainer;
	private final AppCompatImageView mDeleteIcon;

	public DeleteReadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 3 covers slots 0 to 2.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	
	
	
	
	
	
	
	
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {

		boolean variableSet = true;
		// Id 12 is the view-model variable; any other id returns false so the caller knows nothing
		// was set.
		if (12 == variableId) {
			setViewModel((DrawableResolver) variable);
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
			// Resets the flags to just the invalidate bit. Because 0x2 lies inside mask 0x3, the
			// icon is rebound on the next pass.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	private DeleteReadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[2]);
		mContainer = (LinearLayoutCompat) bindings[0];
		// Clears the tags that mapBindings used to find the container and the icon.
		mContainer.setTag(null);
		mDeleteIcon = (AppCompatImageView) bindings[1];
		mDeleteIcon.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass sets the icon.
        invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Copies and clears the flags under the lock, so a setter that runs during the pass
			// marks a fresh rebind instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		Drawable viewmodelGetDrawableIcDeleteWhite = null;
		// Reads the field once, so the whole pass uses one model even if setViewModel runs
		// meanwhile.
		com.elvodor.foresight.global.utils.drawable.DrawableResolver viewModel = mViewModel;

		// Mask 0x3 covers bits 0x1 and 0x2. After invalidateAll, for example, the flags are 0x2,
		// and 0x2 & 0x3 is non-zero, so the drawable is looked up.
		if ((dirtyFlags & 0x3L) != 0) {



			// When there is no model, the drawable stays null and the icon is cleared below.
			if (viewModel != null) {

				// Asks the resolver for the drawable named by this string.
				viewmodelGetDrawableIcDeleteWhite = viewModel.getDrawable("ic_delete_white");
			}
		}
























		if ((dirtyFlags & 0x3L) != 0) {








			// Uses the same mask as the lookup, so the icon changes exactly when the drawable was
			// recomputed, including to null.
			androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mDeleteIcon, viewmodelGetDrawableIcDeleteWhite);
		}
	}

	@Override
	public void setViewModel(@Nullable DrawableResolver viewModel) {
        // The model is stored before the flag is set, so the next executeBindings sees the new
        // value.
        this.mViewModel = viewModel;
        synchronized(this) {
                    mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 12 changed.
        notifyPropertyChanged(12);
        // Schedules the pass that applies the new drawable.
        super.requestRebind();
	}
	
	
	

	
}

/*
 * Binds the daily report screen, setting one image from a DrawableResolver. setViewModel stores
 * the resolver, sets bit 0x1 and requests a rebind; executeBindings takes and clears the flags
 * under the lock and, when bit 0x1 or 0x2 is set, fetches a drawable by name from the resolver and
 * puts it on the logo view. The remaining views are mapped and passed up to ProfileListBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

/**
 * Data binding class for daily report screen
 */
public class DailyReportBinding extends ProfileListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slots 0 and 1 are held here rather than in the superclass; the logo view is the one view
     * this class writes to.
     */
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final AppCompatImageView mLogoView;
    private long mDirtyFlags = -1L;

    static {
        // Ids fill slots 2 to 6; slots 0 and 1 are found by binding tag during mapBindings, which
        // is why the array size passed below is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ll_basic_details, 3);
        sViewsWithIds.put(R.id.tv_daily_report_date, 4);
        sViewsWithIds.put(R.id.rv_daily_report, 5);
        sViewsWithIds.put(R.id.acb_got_it, 6);
    }

    public DailyReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DailyReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatButton) bindings[6]
                , (LinearLayoutCompat) bindings[3]
                , (RecyclerView) bindings[5]
                , (Toolbar) bindings[2]
                , (AppCompatTextView) bindings[4]
        );

        this.mRootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tags used to locate these two views.
        this.mRootLayout.setTag(null);
        this.mLogoView = (AppCompatImageView) bindings[1];
        this.mLogoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DrawableResolver drawableResolver) {
        this.viewModel = drawableResolver;
        synchronized (this) {

            // ORed in, so a pending 0x2 from invalidateAll survives until the next pass.
            this.mDirtyFlags |= 0x1L;
        }
        // Property id 12 is the same id setVariable matches for this variable.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.mDirtyFlags != 0L) {

                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {

            // A value that is not a DrawableResolver throws ClassCastException; other ids return
            // false.
            setViewModel((DrawableResolver) variable);
        }
        else {

            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setter running during this
            // pass sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        @Nullable
        DrawableResolver drawableResolver = this.viewModel;
        android.graphics.drawable.Drawable drawableResolverJavaLangObjectNullDrawableResolverGetDrawableStringLogoIxdadexNameJavaLangObjectNull = null;

        // Example: after setViewModel(null) the flags are 0x1, 0x1 & 0x3 is nonzero, the resolver
        // is null, so the drawable is null and the logo image is cleared.
        if ((dirtyFlags & 0x3L) != 0) {


            // read (drawableResolver!=null)?(drawableResolver.getDrawable("logo_ixdadex_name")):(null)
            drawableResolverJavaLangObjectNullDrawableResolverGetDrawableStringLogoIxdadexNameJavaLangObjectNull = ((drawableResolver != null)?(drawableResolver.getDrawable("logo_ixdadex_name")):(null));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mLogoView, drawableResolverJavaLangObjectNullDrawableResolverGetDrawableStringLogoIxdadexNameJavaLangObjectNull);
        }
    }
}

/*
 * Fills an EKG result screen from its view model. The summary text goes into aiRhythmTitle, the
 * user name into userIdValue, and the detail text into infoText, which is hidden when that text is
 * null. The constructor collects the layout's views, with slot 0 the root and slots 1 to 3 the
 * three bound text views, then marks a full refresh. setViewModel and invalidateAll only set bits
 * and request a rebind. executeBindings later reads the model once and writes all three views
 * together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elvodor.foresight.modules.views.ekg.result.EkgResultViewModel;
import com.elvodor.omronconnect.R;

public class EkgResultBindingImpl extends EkgResultBinding{


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root and infoText come from slots 0 and 3 and are kept here; the other views are handed
     * to the base constructor.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final AppCompatTextView infoText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 21 are found by resource id; slots 0 to 3 come from tagged views.
        sViewsWithIds.put(R.id.ll_chart, 4);
        sViewsWithIds.put(R.id.actv_done, 5);
        sViewsWithIds.put(R.id.ll_result_view_result_band_with_description, 6);
        sViewsWithIds.put(R.id.ll_ekg_result_result_band, 7);
        sViewsWithIds.put(R.id.tv_ekg_result_title, 8);
        sViewsWithIds.put(R.id.iv_ekg_result_determination_info, 9);
        sViewsWithIds.put(R.id.tv_ekg_result_bpm, 10);
        sViewsWithIds.put(R.id.frame_ekg_result_ecg_view, 11);
        sViewsWithIds.put(R.id.rythm_strip_view_ekg_result_ecgview, 12);
        sViewsWithIds.put(R.id.ll_inverted_desc, 13);
        sViewsWithIds.put(R.id.tv_ekg_results_speed, 14);
        sViewsWithIds.put(R.id.tv_ekg_results_gain, 15);
        sViewsWithIds.put(R.id.ll_ekg_results_invert_container, 16);
        sViewsWithIds.put(R.id.tv_ekg_results_invert_label, 17);
        sViewsWithIds.put(R.id.tv_ekg_results_invert, 18);
        sViewsWithIds.put(R.id.actv_learn_more, 19);
        sViewsWithIds.put(R.id.divider_view, 20);
        sViewsWithIds.put(R.id.rv_ekg_reading_result_footer, 21);

    }

    private long mDirtyFlags = -1L;

    public EkgResultBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 22 is the size of the bindings array, covering slots 0 to 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private EkgResultBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (androidx.appcompat.widget.AppCompatTextView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[5],
                (androidx.appcompat.widget.AppCompatTextView) bindings[19],
                (android.view.View) bindings[20],
                (android.widget.FrameLayout) bindings[11],
                (androidx.appcompat.widget.AppCompatImageView) bindings[9],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[4],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[7],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[16],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[13],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[6],
                (androidx.recyclerview.widget.RecyclerView) bindings[21],
                (com.evdabex.view.RhythmStripView) bindings[12],
                (androidx.appcompat.widget.AppCompatTextView) bindings[10],
                (androidx.appcompat.widget.AppCompatTextView) bindings[8],
                (androidx.appcompat.widget.AppCompatTextView) bindings[15],
                (androidx.appcompat.widget.AppCompatTextView) bindings[18],
                (androidx.appcompat.widget.AppCompatTextView) bindings[17],
                (androidx.appcompat.widget.AppCompatTextView) bindings[14],
                (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
        // Clears the tag that mapBindings used to locate each of the four bound views.
        this.aiRhythmTitle.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.infoText.setTag(null);
        this.userIdValue.setTag(null);
        setRootTag(root);
        // Marks a full refresh so the first pass writes all three text views.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is a full refresh and bit 1 a new view model; either passes the 0x3 test in
            // executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 16, the view model, is accepted; other ids return false and the value is
        // dropped.
        if (16 == variableId) {
            setViewModel((EkgResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(final @Nullable EkgResultViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs bit 1 in, so a pending full refresh is kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable 16, then schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a setter running mid-pass gets a
            // rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final EkgResultViewModel viewModel = this.mViewModel;
        boolean infoTextIsNull = false;
        java.lang.String stringValue = null;
        java.lang.String printedString = null;
        java.lang.String infoTextGetInformation = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all three strings null, so both titles are cleared and infoText
            // is hidden.
            if (viewModel != null) {
                stringValue = viewModel.getSummaryText();
                printedString = viewModel.getUserName();
                infoTextGetInformation = viewModel.getDetailText();
            }
            // Only null hides infoText; an empty detail string counts as present and leaves the
            // view visible but blank.
            infoTextIsNull = (infoTextGetInformation) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (infoTextIsNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        // Views change only when bit 1 or bit 2 was set; otherwise this pass writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.aiRhythmTitle, stringValue);
            TextViewBindingAdapter.setText(this.infoText, infoTextGetInformation);
            // Visibility follows the same null test that chose the text, so infoText is never
            // shown with a null detail.
            this.infoText.setVisibility((infoTextIsNull) ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(this.userIdValue, printedString);
        }
    }

}

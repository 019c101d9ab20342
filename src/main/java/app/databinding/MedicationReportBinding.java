/*
 * Abstract base binding for a medication report layout. It keeps the list and title text views as
 * public fields and holds the view model and adapter in protected fields for a subclass to set.
 * The constructor receives five views but stores only those two.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView;
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportViewModel;
import com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter;

public abstract class MedicationReportBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView titleText;
    protected MedicationReportViewModel viewModel;
    protected MedicationReportAdapter reportState;

    protected MedicationReportBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView backIcon, View divider1, RecyclerView recyclerView
            , AppCompatTextView titleText, NotificationBannerView vwNotificationBanner) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable MedicationReportViewModel viewModel);
    /**
     * Subclasses decide how setting the adapter updates the views. getReportState returns whatever
     * was last stored, which is null until a subclass stores one.
     */
    public abstract void setReportState(@Nullable MedicationReportAdapter reportState);
    @Nullable
    public MedicationReportAdapter getReportState() {
        return reportState;
    }


}

/*
 * Declares an abstract binding for a medication adherence day screen that exposes a primary
 * button, a RecyclerView and a status text. It holds two bindable variables, a view model and an
 * adapter, and a subclass implements their setters. getAdherenceState returns whatever the
 * adapterState field currently holds.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView;
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayViewModel;
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter;

public abstract class MedicationAdherenceDayBinding extends ViewDataBinding {
    public final AppCompatButton primaryButton;
    public final RecyclerView dayList;
    public final AppCompatTextView dayStatusText;
    protected MedicationAdherenceDayViewModel viewModel;
    /**
     * Holds the MedicationAdherenceDayAdapter variable, which getAdherenceState reads back; it
     * stays null until something assigns it.
     */
    protected MedicationAdherenceDayAdapter adherenceState;
    /**
     * The second AppCompatButton and the NotificationBannerView are accepted but not stored, so
     * callers can reach only the three public views.
     */
    protected MedicationAdherenceDayBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton primaryButton
, AppCompatButton button
, RecyclerView dayList
, AppCompatTextView dayStatusText
, NotificationBannerView banner
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.dayList = dayList;
        this.dayStatusText = dayStatusText;
    }
    public abstract void setViewModel(MedicationAdherenceDayViewModel viewModel);

    public abstract void setAdherenceState(MedicationAdherenceDayAdapter adherenceState);

    public MedicationAdherenceDayAdapter getAdherenceState() {
        return adherenceState;
    }
}

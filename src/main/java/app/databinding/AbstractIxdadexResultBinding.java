/*
 * Base type for a reading-result screen binding whose subclass constructor receives every view of
 * the layout. This class keeps the time and title labels as public fields, so callers can write to
 * them directly. It also holds a nullable IxdadexCompleteReadingViewModel, which subclasses
 * receive through setViewModel. Any updates driven by the view model are left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.view.RhythmStripView;
import com.elvodor.foresight.modules.views.ekg.result.omroncomplete.IxdadexCompleteReadingViewModel;

public abstract class AbstractIxdadexResultBinding extends ViewDataBinding {

	/**
	 * Taken from the first view argument of the constructor.
	 */
	public final AppCompatTextView timeLabel;
	
	/**
	 * Taken from the last constructor argument, so a subclass must pass the title view in that
	 * final position.
	 */
	public final AppCompatTextView titleLabel;
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * View model slot for subclasses; it stays null until setViewModel assigns it.
	 */
	@Nullable
	protected IxdadexCompleteReadingViewModel viewModel;

	/**
	 * The subclass must pass the views in exactly this parameter order. Many parameters share a
	 * type, so swapping two of them still compiles but binds the wrong view.
	 */
	protected AbstractIxdadexResultBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView timeLabel, AppCompatTextView averagePulseValueLabel, AppCompatTextView averagePulseUnitLabel, AppCompatTextView bigPulseValueTextView, RelativeLayout calibrationView, FrameLayout chartContainerLayout, AppCompatImageView inCuffButtonImage, AppCompatImageView inearButtonImage, LinearLayoutCompat inearClickContainerLayout, LinearLayoutCompat inearContainerLayout, LinearLayoutCompat inearFittingClickContainerLayout, LinearLayoutCompat inearFittingContainerLayout, LinearLayoutCompat incuffClickContainerLayout, LinearLayoutCompat incuffContainerLayout, LinearLayoutCompat incuffFittingClickContainerLayout, LinearLayoutCompat incuffFittingContainerLayout, RelativeLayout controlsContainerLayout, RecyclerView ixdadexResultChartRecycler, RhythmStripView rhythmStripView, AppCompatTextView stageLabel, AppCompatTextView readingTimeLabel, AppCompatTextView inearFittingTimeLabel, AppCompatTextView incuffFittingTimeLabel, AppCompatTextView txtInearFittingCheck, AppCompatTextView txtInearFittingFailed, AppCompatTextView txtIncuffFittingCheck, AppCompatTextView txtIncuffFittingFailed, AppCompatTextView userBloodPressureLabel, AppCompatTextView userBloodPressureValueLabel, AppCompatTextView userBloodPressureUnitLabel, AppCompatTextView userPulseValueLabel, AppCompatTextView userPulseUnitLabel, AppCompatTextView userRhythmLabel, AppCompatTextView statusLabel, AppCompatTextView summaryLabel, AppCompatTextView detailLabel, AppCompatTextView titleLabel) {
		super(bindingComponent, root, localFieldCount);
		this.timeLabel = timeLabel;
		this.titleLabel = titleLabel;
	}

	
	/**
	 * Implemented by the subclass; null is an allowed argument.
	 */
	public abstract void setViewModel(@Nullable IxdadexCompleteReadingViewModel viewModel);
}

/*
 * Holds final references to the sixteen views of a blood pressure guideline row: three row
 * layouts, nine text views and four plain views. A subclass maps the inflated layout and passes
 * each view in parameter order. The constructor copies every argument into the field of the same
 * name, and the class declares no bindable variable of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of item_bp_understand_reading (a blood pressure guideline row). It exposes the
 * status, systolic and diastolic rows and their text and colour views as non-null fields.
 */
public abstract class HistoryDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat llDiastolic;
    @NonNull
    public final LinearLayoutCompat llStatus;
    @NonNull
    public final LinearLayoutCompat llSystolic;
    @NonNull
    public final AppCompatTextView tvConnector;
    @NonNull
    public final AppCompatTextView tvDiastolicLabelAbove;
    @NonNull
    public final AppCompatTextView tvDiastolicLabelBelow;
    @NonNull
    public final AppCompatTextView tvDiastolicValue;
    @NonNull
    public final AppCompatTextView tvReadingStage;
    @NonNull
    public final AppCompatTextView tvReadingStatus;
    @NonNull
    public final AppCompatTextView tvSystolicLabelAbove;
    @NonNull
    public final AppCompatTextView tvSystolicLabelBelow;
    @NonNull
    public final AppCompatTextView tvSystolicValue;
    /**
     * The four plain View fields are typed only as View, so callers can use View methods on them
     * but need a cast for anything more specific.
     */
    @NonNull
    public final View viewSeparator;
    @NonNull
    public final View viewStatusBackground;
    @NonNull
    public final View viewStatusBorder;
    @NonNull
    public final View viewStatusColor;

    /**
     * Subclasses must pass arguments in
     * exactly this order. Nine of them share one type, so a swap still compiles but points a field
     * at the wrong view.
     */
    protected HistoryDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayoutCompat llDiastolic
        , LinearLayoutCompat llStatus
        , LinearLayoutCompat llSystolic
        , AppCompatTextView tvConnector
        , AppCompatTextView tvDiastolicLabelAbove
        , AppCompatTextView tvDiastolicLabelBelow
        , AppCompatTextView tvDiastolicValue
        , AppCompatTextView tvReadingStage
        , AppCompatTextView tvReadingStatus
        , AppCompatTextView tvSystolicLabelAbove
        , AppCompatTextView tvSystolicLabelBelow
        , AppCompatTextView tvSystolicValue
        , View viewSeparator
        , View viewStatusBackground
        , View viewStatusBorder
        , View viewStatusColor
    ) {
        // The local field count goes to ViewDataBinding unchanged, where it sizes the
        // observable-field tracking, so it must match the field ids the subclass's onFieldChange
        // handles.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment pairs a parameter with its like-named field; the order of these
        // assignments has no effect, only the order of the call's arguments does.
        this.llDiastolic = llDiastolic;
        this.llStatus = llStatus;
        this.llSystolic = llSystolic;
        this.tvConnector = tvConnector;
        this.tvDiastolicLabelAbove = tvDiastolicLabelAbove;
        this.tvDiastolicLabelBelow = tvDiastolicLabelBelow;
        this.tvDiastolicValue = tvDiastolicValue;
        this.tvReadingStage = tvReadingStage;
        this.tvReadingStatus = tvReadingStatus;
        this.tvSystolicLabelAbove = tvSystolicLabelAbove;
        this.tvSystolicLabelBelow = tvSystolicLabelBelow;
        this.tvSystolicValue = tvSystolicValue;
        this.viewSeparator = viewSeparator;
        this.viewStatusBackground = viewStatusBackground;
        this.viewStatusBorder = viewStatusBorder;
        this.viewStatusColor = viewStatusColor;
    }

}

package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the history detail layout. It exposes three row layouts and nine text views as non-null
 * fields.
 */
public abstract class HistoryDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat layoutTop;
    @NonNull
    public final LinearLayoutCompat layoutMiddle;
    @NonNull
    public final LinearLayoutCompat layoutBottom;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView weightText;
    @NonNull
    public final AppCompatTextView bmiText;
    @NonNull
    public final AppCompatTextView noteText;
    @NonNull
    public final AppCompatTextView sourceText;
    @NonNull
    public final AppCompatTextView deviceText;
    @NonNull
    public final AppCompatTextView unitText;

    /**
     * The trailing view argument is accepted but not stored. Subclasses must pass arguments in
     * exactly this order. Nine of them share one type, so a swap still compiles but points a field
     * at the wrong view.
     */
    protected HistoryDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayoutCompat layoutTop
        , LinearLayoutCompat layoutMiddle
        , LinearLayoutCompat layoutBottom
        , AppCompatTextView timeText
        , AppCompatTextView valueText
        , AppCompatTextView dateText
        , AppCompatTextView weightText
        , AppCompatTextView bmiText
        , AppCompatTextView noteText
        , AppCompatTextView sourceText
        , AppCompatTextView deviceText
        , AppCompatTextView unitText
        , View view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTop = layoutTop;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.timeText = timeText;
        this.valueText = valueText;
        this.dateText = dateText;
        this.weightText = weightText;
        this.bmiText = bmiText;
        this.noteText = noteText;
        this.sourceText = sourceText;
        this.deviceText = deviceText;
        this.unitText = unitText;
    }

}

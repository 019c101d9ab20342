/*
 * Abstract data-binding base for a card layout. A subclass maps its views and passes them here
 * with its local field count; the constructor forwards the component, root view and count to
 * ViewDataBinding, which sizes its table of observed fields from that count.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardBase extends ViewDataBinding {

    protected CardBase(Object bindingComponent, View root, int localFieldCount
            , CardView cardLayout
            , LinearLayoutCompat dataLayout
            , LinearLayoutCompat llLastDay
            , LinearLayoutCompat llToday
            , AppCompatTextView todayDate
            , AppCompatTextView tvToday
            , AppCompatTextView tvTodayLabel
            , AppCompatTextView tvTodayNoData
            , AppCompatTextView tvYesterday
            , AppCompatTextView tvYesterdayLabel
    ) {
        super(bindingComponent, root, localFieldCount);
    }


}

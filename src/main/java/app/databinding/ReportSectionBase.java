/*
 * Abstract binding base for a report section laid out in a LinearLayout; it stores the container
 * view and leaves handling of a DrawableResolver to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class ReportSectionBase extends ViewDataBinding {

    /**
     * Set before any subclass constructor body runs.
     */
    public final LinearLayout mContainer;

    protected ReportSectionBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , RecyclerView rvDailyReportGlucoseList
            , AppCompatTextView tvDailyReportGlucoseTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mContainer = container;
    }

    /**
     * Accepts null, so implementations must handle a missing resolver.
     */
    public abstract void setCardData(@Nullable DrawableResolver cardData);


}

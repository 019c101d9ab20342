// Stands for the view binding that the Android build generates from res/layout/history_premium_reports_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the history premium reports lock screen. It shows three fixed rows, each a pair of a
 * report date text and a created date text.
 */
public final class HistoryPremiumReportsLockScreenBinding implements ViewBinding {
    private final View rootView;
    /**
     * The numeric suffix pairs fields by row: tvPremiumReportDate1 goes with tvCreatedDate1, and
     * so on up to 3. Rows are separate fields, not a list, so changing the row count means
     * changing the layout ids and these fields together.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvPremiumReportDate1;
    public final androidx.appcompat.widget.AppCompatTextView tvCreatedDate1;
    public final androidx.appcompat.widget.AppCompatTextView tvPremiumReportDate2;
    public final androidx.appcompat.widget.AppCompatTextView tvCreatedDate2;
    public final androidx.appcompat.widget.AppCompatTextView tvPremiumReportDate3;
    public final androidx.appcompat.widget.AppCompatTextView tvCreatedDate3;

    private HistoryPremiumReportsLockScreenBinding(View rootView) {
        this.rootView = rootView;
        // Six independent lookups. Each yields null if its id is missing, and nothing checks that
        // all three rows exist.
        this.tvPremiumReportDate1 = rootView.findViewById(R.id.tv_premium_report_date_1);
        this.tvCreatedDate1 = rootView.findViewById(R.id.tv_created_date_1);
        this.tvPremiumReportDate2 = rootView.findViewById(R.id.tv_premium_report_date_2);
        this.tvCreatedDate2 = rootView.findViewById(R.id.tv_created_date_2);
        this.tvPremiumReportDate3 = rootView.findViewById(R.id.tv_premium_report_date_3);
        this.tvCreatedDate3 = rootView.findViewById(R.id.tv_created_date_3);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the returned root is not attached to anything.
     */
    public static HistoryPremiumReportsLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HistoryPremiumReportsLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. Adding to parent happens below, only on request, and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.history_premium_reports_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HistoryPremiumReportsLockScreenBinding bind(View rootView) {
        // Wraps a root that is already inflated, without inflating it again.
        return new HistoryPremiumReportsLockScreenBinding(rootView);
    }

}

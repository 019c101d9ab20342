// Stands for the view binding that the Android build generates from res/layout/cardio_signal_promotion.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Exposes the promotion layout's four text views (irregular heartbeat detection, description, no
 * cost, download message) and its download and subscription buttons. All six are found by id once,
 * when the binding is built.
 */
public final class CardioSignalPromotionBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView tvIrregularHeartbeatDetection;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvNoCost;
    public final android.widget.TextView tvDownloadMsg;
    public final androidx.appcompat.widget.AppCompatButton btnDownload;
    public final androidx.appcompat.widget.AppCompatButton subscriptionButton;

    /**
     * Every field is final and set only here, so a binding stays tied to the one root it was built
     * from. Inflating again gives a new binding with new views.
     */
    private CardioSignalPromotionBinding(View rootView) {
        this.rootView = rootView;
        this.tvIrregularHeartbeatDetection = rootView.findViewById(R.id.tv_irregular_heartbeat_detection);
        this.tvDescription = rootView.findViewById(R.id.tv_description);
        this.tvNoCost = rootView.findViewById(R.id.tv_no_cost);
        this.tvDownloadMsg = rootView.findViewById(R.id.tv_download_msg);
        this.btnDownload = rootView.findViewById(R.id.btn_download);
        this.subscriptionButton = rootView.findViewById(R.id.subscription_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CardioSignalPromotionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. When attachToParent is true the
     * root is added afterwards, so getRoot still returns the inflated layout and not the parent.
     */
    public static CardioSignalPromotionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cardio_signal_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing view without inflating anything, for example a layout the caller has
     * already attached.
     */
    public static CardioSignalPromotionBinding bind(View rootView) {
        return new CardioSignalPromotionBinding(rootView);
    }
}

/*
 * Gives the custom views' styleable attribute arrays as Java constants; each field refers to the
 * same array object as its R.styleable counterpart, so a change to a view's declared attributes
 * reaches these fields through the generated R class.
 */
package app.resource.ids;

import com.elvodor.omronconnect.R;

// Attribute sets of the custom views, the same arrays as the generated R.styleable ones.
public final class StyleableAttrs {
    public static final int[] BPValueView = R.styleable.BPValueView;
    public static final int[] DateSliderView = R.styleable.DateSliderView;
    public static final int[] DateTabSelectionHistoryValueView = R.styleable.DateTabSelectionHistoryValueView;
    public static final int[] DropDownView = R.styleable.DropDownView;
    public static final int[] EKGSeverityLevelView = R.styleable.EKGSeverityLevelView;
    public static final int[] InsightsSnapshotView = R.styleable.InsightsSnapshotView;
    public static final int[] TitleSubtitleView = R.styleable.TitleSubtitleView;
    public static final int[] ToggleButtonView = R.styleable.ToggleButtonView;

    private StyleableAttrs() {
    }
}

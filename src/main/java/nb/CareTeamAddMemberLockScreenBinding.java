// Stands for the view binding that the Android build generates from res/layout/care_team_add_member_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the care-team lock screen. Its views sit inside a nested list_item block, which itself
 * contains a settings_view block, and each block class searches only inside its own subtree.
 */
public final class CareTeamAddMemberLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final ListItem listItem;

    private CareTeamAddMemberLockScreenBinding(View rootView) {
        this.rootView = rootView;
        // The list_item view must exist. ListItem calls findViewById on it directly, so a null
        // here throws a NullPointerException during binding.
        this.listItem = new ListItem(rootView.findViewById(R.id.list_item));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CareTeamAddMemberLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches only on request; parent must be non-null when attachToParent
     * is true.
     */
    public static CareTeamAddMemberLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.care_team_add_member_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CareTeamAddMemberLockScreenBinding bind(View rootView) {
        return new CareTeamAddMemberLockScreenBinding(rootView);
    }
    /** The views of the block list_item. */
    public static final class ListItem {
        /**
         * The list_item view itself; the other fields of this class are its descendants.
         */
        public final View root;
        public final androidx.appcompat.widget.AppCompatTextView name;
        public final androidx.appcompat.widget.AppCompatTextView status;
        public final SettingsView settingsView;

        /**
         * Lookups start at view, so ids such as name and status resolve inside this block, even if
         * the same ids appear elsewhere on the screen.
         */
        ListItem(View view) {
            this.root = view;
            this.name = view.findViewById(R.id.name);
            this.status = view.findViewById(R.id.status);
            // settings_view must be present under this block, or the SettingsView constructor
            // throws on the null view.
            this.settingsView = new SettingsView(view.findViewById(R.id.settings_view));
        }
        /** The views of the block settings_view. */
        public static final class SettingsView {
            /**
             * The settings_view view; the four fields below are found inside it.
             */
            public final View root;
            public final androidx.appcompat.widget.AppCompatTextView tvReportOptionDisabled;
            public final androidx.appcompat.widget.LinearLayoutCompat careTeamDataEditableContainer;
            public final com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown dropDownFrequency;
            public final androidx.recyclerview.widget.RecyclerView rvCareTeamVitals;

            /**
             * Each lookup is scoped to this block and yields null for an id the block does not
             * contain.
             */
            SettingsView(View view) {
                this.root = view;
                this.tvReportOptionDisabled = view.findViewById(R.id.tv_report_option_disabled);
                this.careTeamDataEditableContainer = view.findViewById(R.id.care_team_data_editable_container);
                this.dropDownFrequency = view.findViewById(R.id.drop_down_frequency);
                this.rvCareTeamVitals = view.findViewById(R.id.rv_care_team_vitals);
            }

        }
    }
}

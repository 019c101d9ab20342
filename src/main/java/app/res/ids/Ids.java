/*
 * Holds named int constants, one public static final field per name, with no methods. Fields with
 * an initializer are compile-time constants that javac copies into any class using them. Nine
 * fields are blank finals set in the static block at class initialization, so other classes read
 * those from here at run time. The values ascend in declaration order throughout.
 */
package app.res.ids;

public final class Ids {
    /**
     * Initialized fields like this one are constant expressions. javac copies the number into each
     * class that reads it, so a changed value only reaches those classes once they are rebuilt.
     */
    public static final int action_bar = 2131361864;
    public static final int action_bar_activity_content = 2131361865;
    public static final int action_bar_container = 2131361866;
    public static final int action_bar_root = 2131361867;
    public static final int action_bar_spinner = 2131361868;
    public static final int action_bar_subtitle = 2131361869;
    public static final int action_bar_title = 2131361870;
    public static final int action_container = 2131361871;
    public static final int action_context_bar = 2131361872;
    public static final int action_divider = 2131361873;
    public static final int action_image = 2131361874;
    public static final int action_menu_divider = 2131361875;
    public static final int action_menu_presenter = 2131361876;
    public static final int action_mode_bar = 2131361877;
    public static final int action_mode_bar_stub = 2131361878;
    public static final int action_mode_close_button = 2131361879;
    public static final int action_text = 2131361880;
    public static final int actions = 2131361881;
    public static final int activity_chooser_view_content = 2131361883;
    public static final int add = 2131361964;
    public static final int alertTitle = 2131361967;
    public static final int async = 2131361973;
    public static final int blocking = 2131361981;
    public static final int bottom = 2131361983;
    public static final int buttonPanel = 2131362124;
    /**
     * Blank final: without an initializer it is not a constant, so readers take its value from
     * this class at run time. The static block must assign it exactly once, or the class does not
     * compile.
     */
    public static final int buttons_holder;
    /**
     * camera and gallery also exist in Drawables with other numbers. For example, camera is
     * 2131362127 here but 2131231104 there, so callers must name the right class.
     */
    public static final int camera;
    public static final int cancel;
    public static final int card;
    public static final int checkbox = 2131362160;
    public static final int chronometer = 2131362164;
    public static final int content = 2131362199;
    public static final int contentPanel = 2131362200;
    public static final int custom = 2131362222;
    public static final int customPanel = 2131362223;
    public static final int decor_content_parent = 2131362231;
    public static final int default_activity_button = 2131362232;
    public static final int edit_query = 2131362295;
    public static final int end = 2131362317;
    public static final int expand_activities_button = 2131362364;
    public static final int expanded_menu = 2131362365;
    public static final int first_layer;
    public static final int forever = 2131362399;
    public static final int gallery;
    public static final int group_divider = 2131362476;
    public static final int home = 2131362486;
    public static final int icon = 2131362507;
    public static final int icon_group = 2131362509;
    public static final int image = 2131362512;
    public static final int info = 2131362521;
    public static final int italic = 2131362525;
    public static final int left = 2131362716;
    public static final int line1 = 2131362726;
    public static final int line3 = 2131362727;
    public static final int listMode = 2131362731;
    public static final int list_item = 2131362732;
    public static final int loading_text;
    public static final int message = 2131362995;
    public static final int multiply = 2131363004;
    public static final int none = 2131363010;
    public static final int normal = 2131363011;
    public static final int notification_background = 2131363012;
    public static final int notification_main_column = 2131363013;
    public static final int notification_main_column_container = 2131363014;
    public static final int parentPanel = 2131363033;
    public static final int progress_circular = 2131363049;
    public static final int progress_horizontal = 2131363050;
    public static final int radio = 2131363053;
    public static final int right = 2131363114;
    public static final int right_icon = 2131363116;
    public static final int right_side = 2131363117;
    public static final int screen = 2131363296;
    public static final int scrollIndicatorDown = 2131363298;
    public static final int scrollIndicatorUp = 2131363299;
    public static final int scrollView = 2131363300;
    public static final int search_badge = 2131363302;
    public static final int search_bar = 2131363303;
    public static final int search_button = 2131363304;
    public static final int search_close_btn = 2131363305;
    public static final int search_edit_frame = 2131363306;
    public static final int search_go_btn = 2131363307;
    public static final int search_mag_icon = 2131363308;
    public static final int search_plate = 2131363309;
    public static final int search_src_text = 2131363310;
    public static final int search_voice_btn = 2131363311;
    public static final int second_layer;
    public static final int select_dialog_listview = 2131363317;
    public static final int shortcut = 2131363323;
    public static final int spacer = 2131363346;
    public static final int split_action_bar = 2131363349;
    public static final int src_atop = 2131363352;
    public static final int src_in = 2131363353;
    public static final int src_over = 2131363354;
    public static final int start = 2131363356;
    public static final int submenuarrow = 2131363360;
    public static final int submit_area = 2131363361;
    public static final int tabMode = 2131363378;
    public static final int tag_transition_group = 2131363385;
    public static final int tag_unhandled_key_event_manager = 2131363386;
    public static final int tag_unhandled_key_listeners = 2131363387;
    public static final int text = 2131363398;
    public static final int text2 = 2131363399;
    public static final int textSpacerNoButtons = 2131363401;
    public static final int textSpacerNoTitle = 2131363402;
    public static final int time = 2131363419;
    /**
     * Another blank final. Its value 2131363420 sits between time at 2131363419 and
     * titleDividerNoCustom at 2131363421, which keeps the ascending order intact.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131363421;
    public static final int title_template = 2131363422;
    public static final int top = 2131363430;
    public static final int topPanel = 2131363431;
    /**
     * uniform jumps to 2131364224 after topPanel at 2131363431. The order still holds, but values
     * are not contiguous, so none can be derived from another.
     */
    public static final int uniform = 2131364224;
    public static final int up = 2131364226;
    public static final int wrap_content = 2131364305;

    static {
        // Runs once, at class initialization, before any reader sees these nine fields. Every
        // blank final declared above gets its single assignment here, and a new one must be added
        // here too.
        buttons_holder = 2131362125;
        camera = 2131362127;
        cancel = 2131362128;
        card = 2131362131;
        first_layer = 2131362378;
        gallery = 2131362465;
        loading_text = 2131362935;
        second_layer = 2131363312;
        title = 2131363420;
    }
}

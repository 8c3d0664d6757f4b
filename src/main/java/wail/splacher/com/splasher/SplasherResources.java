/*
 * Gathers integer resource ids for the splash screen into two nested holders, one for view ids and
 * one for layouts. BaseSplashActivity passes the layout id to setContentView, then looks up four
 * views with the view ids all, flag, appname and byname. Every id must equal the value the app's
 * resource table gives that name. If it does not, findViewById with that id returns null, or
 * setContentView cannot find the layout. Within each holder, the values rise with the alphabetical
 * order of the names, so no two ids in one holder are equal, and every layout id is larger than
 * every view id.
 */
package wail.splacher.com.splasher;

/**
 * <p>Resource ids used by the library</p>
 */
public final class SplasherResources {
    /**
     * Most fields here are initialized inline with constant values, so they are compile-time
     * constants. The Java compiler copies their values into any class that reads them, so changing
     * one here only reaches callers that are recompiled.
     */
    public static final class Id {
        public static final int action0 = 2131230736;
        public static final int action_bar = 2131230737;
        public static final int action_bar_activity_content = 2131230738;
        public static final int action_bar_container = 2131230739;
        public static final int action_bar_root = 2131230740;
        public static final int action_bar_spinner = 2131230741;
        public static final int action_bar_subtitle = 2131230742;
        public static final int action_bar_title = 2131230743;
        public static final int action_container = 2131230744;
        public static final int action_context_bar = 2131230745;
        public static final int action_divider = 2131230746;
        public static final int action_image = 2131230747;
        public static final int action_menu_divider = 2131230748;
        public static final int action_menu_presenter = 2131230749;
        public static final int action_mode_bar = 2131230750;
        public static final int action_mode_bar_stub = 2131230751;
        public static final int action_mode_close_button = 2131230752;
        public static final int action_text = 2131230754;
        public static final int actions = 2131230755;
        public static final int activity_chooser_view_content = 2131230756;
        public static final int add = 2131230757;
        public static final int alertTitle = 2131230761;
        /**
         * A blank final, assigned in the static block below. BaseSplashActivity casts the view
         * with this id to RelativeLayout and uses it as the animated container, so the splash
         * layout must give this id to a RelativeLayout.
         */
        public static final int all;
        public static final int always = 2131230763;
        /**
         * A blank final assigned in the static block. The view with this id is cast to TextView
         * and shows the configured app name.
         */
        public static final int appname;
        public static final int beginning = 2131230799;
        public static final int bottom = 2131230810;
        public static final int buttonPanel = 2131230832;
        /**
         * A blank final assigned in the static block. The view with this id is cast to TextView
         * and shows the configured by-name text.
         */
        public static final int byname;
        public static final int cancel_action = 2131230902;
        public static final int checkbox = 2131230908;
        public static final int chronometer = 2131230909;
        public static final int collapseActionView = 2131230914;
        public static final int contentPanel = 2131230931;
        public static final int custom = 2131230933;
        public static final int customPanel = 2131230935;
        public static final int decor_content_parent = 2131230937;
        public static final int default_activity_button = 2131230938;
        public static final int disableHome = 2131230945;
        public static final int edit_query = 2131230962;
        public static final int end = 2131230963;
        public static final int end_padder = 2131230964;
        public static final int expand_activities_button = 2131230968;
        public static final int expanded_menu = 2131230971;
        /**
         * A blank final assigned in the static block. The view with this id is cast to ImageView
         * and receives the configured flag image.
         */
        public static final int flag;
        public static final int home = 2131230985;
        public static final int homeAsUp = 2131230986;
        public static final int icon = 2131230988;
        public static final int icon_group = 2131230989;
        public static final int ifRoom = 2131230991;
        public static final int image = 2131230992;
        public static final int info = 2131231025;
        public static final int line1 = 2131231050;
        public static final int line3 = 2131231051;
        public static final int listMode = 2131231053;
        public static final int list_item = 2131231054;
        public static final int media_actions = 2131231076;
        public static final int middle = 2131231094;
        public static final int multiply = 2131231096;
        public static final int never = 2131231099;
        public static final int none = 2131231101;
        public static final int normal = 2131231102;
        public static final int notification_background = 2131231103;
        public static final int notification_main_column = 2131231104;
        public static final int notification_main_column_container = 2131231105;
        public static final int parentPanel = 2131231123;
        public static final int progress_circular = 2131231172;
        public static final int progress_horizontal = 2131231173;
        public static final int radio = 2131231175;
        public static final int right_icon = 2131231185;
        public static final int right_side = 2131231186;
        public static final int screen = 2131231190;
        public static final int scrollIndicatorDown = 2131231192;
        public static final int scrollIndicatorUp = 2131231193;
        public static final int scrollView = 2131231194;
        public static final int search_badge = 2131231196;
        public static final int search_bar = 2131231197;
        public static final int search_button = 2131231198;
        public static final int search_close_btn = 2131231199;
        public static final int search_edit_frame = 2131231200;
        public static final int search_go_btn = 2131231201;
        public static final int search_mag_icon = 2131231202;
        public static final int search_plate = 2131231203;
        public static final int search_src_text = 2131231204;
        public static final int search_voice_btn = 2131231205;
        public static final int select_dialog_listview = 2131231206;
        public static final int shortcut = 2131231208;
        public static final int showCustom = 2131231209;
        public static final int showHome = 2131231210;
        public static final int showTitle = 2131231211;
        public static final int spacer = 2131231220;
        public static final int split_action_bar = 2131231226;
        public static final int src_atop = 2131231227;
        public static final int src_in = 2131231228;
        public static final int src_over = 2131231229;
        public static final int status_bar_latest_event_content = 2131231232;
        public static final int submenuarrow = 2131231234;
        public static final int submit_area = 2131231235;
        public static final int tabMode = 2131231236;
        public static final int text = 2131231238;
        public static final int text2 = 2131231239;
        public static final int textSpacerNoButtons = 2131231252;
        public static final int textSpacerNoTitle = 2131231253;
        public static final int time = 2131231263;
        public static final int title = 2131231264;
        public static final int titleDividerNoCustom = 2131231266;
        public static final int title_template = 2131231267;
        public static final int top = 2131231272;
        public static final int topPanel = 2131231273;
        public static final int up = 2131231282;
        public static final int useLogo = 2131231283;
        public static final int withText = 2131231297;
        public static final int wrap_content = 2131231298;

        static {
            // Runs once, when the class is initialized. The four fields assigned here are not
            // constant expressions, so readers fetch the values from this class at run time
            // instead of copying them in at compile time, and the fields cannot serve as switch
            // case labels. Each blank final must be assigned exactly once, or the class will not
            // compile.
            all = 2131230762;
            appname = 2131230792;
            byname = 2131230901;
            flag = 2131230977;
        }
    }

    /**
     * Layout ids for the splash screen. Like Id, this holder keeps inline compile-time constants
     * apart from a field assigned in a static block.
     */
    public static final class Layout {
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_menu_item_layout = 2131361794;
        public static final int abc_action_menu_layout = 2131361795;
        public static final int abc_action_mode_bar = 2131361796;
        public static final int abc_action_mode_close_item_material = 2131361797;
        public static final int abc_activity_chooser_view = 2131361798;
        public static final int abc_activity_chooser_view_list_item = 2131361799;
        public static final int abc_alert_dialog_button_bar_material = 2131361800;
        public static final int abc_alert_dialog_material = 2131361801;
        public static final int abc_alert_dialog_title_material = 2131361802;
        public static final int abc_dialog_title_material = 2131361803;
        public static final int abc_expanded_menu_layout = 2131361804;
        public static final int abc_list_menu_item_checkbox = 2131361805;
        public static final int abc_list_menu_item_icon = 2131361806;
        public static final int abc_list_menu_item_layout = 2131361807;
        public static final int abc_list_menu_item_radio = 2131361808;
        public static final int abc_popup_menu_header_item_layout = 2131361809;
        public static final int abc_popup_menu_item_layout = 2131361810;
        public static final int abc_screen_content_include = 2131361811;
        public static final int abc_screen_simple = 2131361812;
        public static final int abc_screen_simple_overlay_action_mode = 2131361813;
        public static final int abc_screen_toolbar = 2131361814;
        public static final int abc_search_dropdown_item_icons_2line = 2131361815;
        public static final int abc_search_view = 2131361816;
        public static final int abc_select_dialog_material = 2131361817;
        public static final int notification_action = 2131361913;
        public static final int notification_action_tombstone = 2131361914;
        public static final int notification_media_action = 2131361915;
        public static final int notification_media_cancel_action = 2131361916;
        public static final int notification_template_big_media = 2131361917;
        public static final int notification_template_big_media_custom = 2131361918;
        public static final int notification_template_big_media_narrow = 2131361919;
        public static final int notification_template_big_media_narrow_custom = 2131361920;
        public static final int notification_template_custom_big = 2131361921;
        public static final int notification_template_icon_group = 2131361922;
        public static final int notification_template_lines_media = 2131361923;
        public static final int notification_template_media = 2131361924;
        public static final int notification_template_media_custom = 2131361925;
        public static final int notification_template_part_chronometer = 2131361926;
        public static final int notification_template_part_time = 2131361927;
        public static final int select_dialog_item_material = 2131361931;
        public static final int select_dialog_multichoice_material = 2131361932;
        public static final int select_dialog_singlechoice_material = 2131361933;
        /**
         * The layout BaseSplashActivity sets as its content view. It must contain views whose ids
         * are Id.all, Id.flag, Id.appname and Id.byname, of the types their casts expect.
         */
        public static final int splash_activity;
        public static final int support_simple_spinner_dropdown_item = 2131361935;

        static {
            // Assigned at class initialization rather than inline, so setContentView receives the
            // value read from this class at run time.
            splash_activity = 2131361934;
        }
    }
}

/*
 * Defines a flat table of named int identifiers as public static final fields that other code
 * reads by name; nothing in the class changes them after initialization. Some fields get their
 * value on their own declaration line, and the rest are declared blank and receive their value in
 * the static initializer at the end of the class. The two kinds behave differently for callers:
 * declaration-initialized fields are compile-time constants copied into each caller when it
 * compiles, while blank finals are read at run time and are set once when the class is first
 * initialized. The class has no methods, so that static block is the only code that runs.
 */
package ro.garnerio.seenow.android;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the compiler supplies a public
 * no-argument one, but every member is static, so callers use the class name and never need an
 * instance.
 */
public final class ViewIds {

	/**
	 * Because this field is initialized with a constant expression, it is a constant variable, as
	 * is every field that has a value on its declaration line. A caller reading it gets the number
	 * compiled into its own class file, does not trigger loading of this class, and must be
	 * recompiled to pick up a changed value.
	 */
	public static final int action_bar = 2131492946;
	/**
	 * Declaration order is alphabetical, not numeric: action_bar above is 2131492946 while this
	 * field is 2131492867. Code must not assume that a later field holds a larger value, or that
	 * neighbouring declarations hold neighbouring numbers.
	 */
	public static final int action_bar_activity_content = 2131492867;
	public static final int action_bar_container = 2131492945;
	public static final int action_bar_root = 2131492941;
	public static final int action_bar_spinner = 2131492866;
	public static final int action_bar_subtitle = 2131492928;
	public static final int action_bar_title = 2131492927;
	/**
	 * action_bar_root 2131492941, action_mode_bar_stub 2131492942, action_mode_bar 2131492943,
	 * decor_content_parent 2131492944, action_bar_container 2131492945, action_bar 2131492946 and
	 * this field 2131492947 form one consecutive run, even though alphabetical order scatters them
	 * across the list.
	 */
	public static final int action_context_bar = 2131492947;
	public static final int action_menu_divider = 2131492869;
	public static final int action_menu_presenter = 2131492870;
	public static final int action_mode_bar = 2131492943;
	public static final int action_mode_bar_stub = 2131492942;
	public static final int action_mode_close_button = 2131492929;
	public static final int activity_chooser_view_content = 2131492930;
	/**
	 * This is a constant variable, so it may serve as a case label in a switch statement. adView
	 * on the next line cannot, even though both are declared static final int.
	 */
	public static final int adUiContainer = 2131493112;
	/**
	 * This blank final gets 2131493178 in the static block. Reading it forces this class to be
	 * initialized, and the value is fetched through the field at run time rather than copied into
	 * the caller.
	 */
	public static final int adView;
	public static final int adjust_height = 2131492873;
	public static final int adjust_width = 2131492874;
	public static final int always = 2131492908;
	/**
	 * arrow_left 2131493270, list_view 2131493271, arrow_right 2131493272, season_ear 2131493273,
	 * button_left 2131493274, season_title 2131493275, button_right 2131493276, main_band
	 * 2131493277, episodes_title_container 2131493278 and episodes_vertical_label 2131493279 are
	 * consecutive constants that interleave the left/right and season names.
	 */
	public static final int arrow_left = 2131493270;
	public static final int arrow_right = 2131493272;
	public static final int beginning = 2131492915;
	/**
	 * Set to 2131493200 in the static block. Together with thumbnail_linear_layout 2131493198,
	 * thumbnail_frame 2131493199 and play_button 2131493201, it forms a consecutive run of blank
	 * finals.
	 */
	public static final int big_thumbnail;
	public static final int book_now = 2131492889;
	public static final int bottom = 2131492898;
	public static final int box_count = 2131492920;
	public static final int button = 2131492921;
	public static final int button_close = 2131493119;
	public static final int button_font_down = 2131493120;
	public static final int button_font_up = 2131493121;
	public static final int button_left = 2131493274;
	public static final int button_next = 2131493131;
	public static final int button_play = 2131493129;
	public static final int button_prev = 2131493130;
	public static final int button_right = 2131493276;
	/**
	 * buyButton (2131492885) and buy_button (assigned 2131493238 below) are separate identifiers
	 * whose names differ only in casing and an underscore. Choosing the wrong one still compiles
	 * and silently refers to the other value, because every field here is a plain int.
	 */
	public static final int buyButton = 2131492885;
	public static final int buy_button;
	public static final int buy_now = 2131492890;
	public static final int buy_with_google = 2131492891;
	public static final int caption = 2131493097;
	public static final int categories;
	public static final int cell_bottom_bar;
	public static final int cell_image;
	public static final int center = 2131492924;
	public static final int change_password_change_button;
	public static final int change_password_confirm_password_edit;
	public static final int change_password_current_password_edit;
	public static final int change_password_new_password_edit;
	/**
	 * Assigned 2131493029 below, which lies inside the pin-change dialog run: dialog_pin_change
	 * 2131493028, this field, then dialog_pin_change_old_pin_label 2131493030 up to
	 * dialog_pin_change_send_button 2131493036.
	 */
	public static final int change_pin_view;
	public static final int check_img;
	public static final int checkbox = 2131492938;
	public static final int chromecast_button;
	public static final int chromecast_label = 2131493114;
	public static final int classic = 2131492893;
	public static final int collapseActionView = 2131492909;
	/**
	 * The com_facebook_ prefixed fields on this and the next 24 lines are each initialized at
	 * their declaration. Together with picker_subtitle (2131493004), they fill every value from
	 * 2131492989 through 2131493014, but in an order unrelated to their alphabetical position.
	 */
	public static final int com_facebook_body_frame = 2131493007;
	public static final int com_facebook_button_xout = 2131493009;
	public static final int com_facebook_login_activity_progress_bar = 2131492991;
	public static final int com_facebook_picker_activity_circle = 2131492990;
	public static final int com_facebook_picker_checkbox = 2131492993;
	public static final int com_facebook_picker_checkbox_stub = 2131492997;
	public static final int com_facebook_picker_divider = 2131493001;
	public static final int com_facebook_picker_done_button = 2131493000;
	public static final int com_facebook_picker_image = 2131492994;
	public static final int com_facebook_picker_list_section_header = 2131492998;
	public static final int com_facebook_picker_list_view = 2131492989;
	public static final int com_facebook_picker_profile_pic_stub = 2131492995;
	public static final int com_facebook_picker_row_activity_circle = 2131492992;
	public static final int com_facebook_picker_search_text = 2131493006;
	public static final int com_facebook_picker_title = 2131492996;
	public static final int com_facebook_picker_title_bar = 2131493003;
	public static final int com_facebook_picker_title_bar_stub = 2131493002;
	public static final int com_facebook_picker_top_bar = 2131492999;
	public static final int com_facebook_search_bar_view = 2131493005;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131493011;
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131493010;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131493008;
	public static final int com_facebook_usersettingsfragment_login_button = 2131493014;
	public static final int com_facebook_usersettingsfragment_logo_image = 2131493012;
	public static final int com_facebook_usersettingsfragment_profile_name = 2131493013;
	public static final int content = 2131493170;
	public static final int content_frame;
	/**
	 * The constants from media_route_list 2131493104 through restriction_redirect_cancel
	 * 2131493141 are consecutive. For example, controls_holder 2131493115, player_subtitles
	 * 2131493116, restriction_view 2131493117 and controls_holder_top 2131493118 sit between
	 * loading, subtitle and button names that are declared far apart here.
	 */
	public static final int controls_holder = 2131493115;
	public static final int controls_holder_bottom = 2131493127;
	public static final int controls_holder_top = 2131493118;
	public static final int deactivate_pin_view;
	/**
	 * The debug and override fields are blank finals assigned in one consecutive run:
	 * debug_enable_override 2131493146, override_video_edit 2131493147, override_radio_edit
	 * 2131493148, debug_filter 2131493149, debug_list 2131493150.
	 */
	public static final int debug_enable_override;
	public static final int debug_filter;
	public static final int debug_list;
	public static final int decor_content_parent = 2131492944;
	public static final int default_activity_button = 2131492933;
	public static final int description_label;
	/**
	 * The numeric order differs from the declaration order: device_limit_title 2131493151,
	 * device_limit_body 2131493152, device_limit_add_button 2131493153, device_limit_list
	 * 2131493154.
	 */
	public static final int device_limit_add_button;
	public static final int device_limit_body;
	public static final int device_limit_list;
	public static final int device_limit_title;
	public static final int dialog = 2131492913;
	/**
	 * The dialog parent here is a constant variable, while the fields for its parts are blank
	 * finals whose values follow it directly. This one is 2131493015, the message is 2131493016
	 * and the button is 2131493017.
	 */
	public static final int dialog_anonymous = 2131493015;
	public static final int dialog_anonymous_button;
	public static final int dialog_anonymous_message;
	/**
	 * The dialog_change_ fields have no parent constant. Their run continues straight after the
	 * anonymous dialog: current pass 2131493018, new pass 2131493019, confirm pass 2131493020,
	 * button 2131493021, error message 2131493022.
	 */
	public static final int dialog_change_button;
	public static final int dialog_change_confirm_pass;
	public static final int dialog_change_current_pass;
	public static final int dialog_change_error_message;
	public static final int dialog_change_new_pass;
	/**
	 * dialog_notrented is 2131493023 and is followed by its message 2131493024, buy button
	 * 2131493025 and cancel button 2131493026. dialog_payments_blocked_details then takes
	 * 2131493027 before dialog_pin_change begins.
	 */
	public static final int dialog_notrented = 2131493023;
	public static final int dialog_notrented_buy_button;
	public static final int dialog_notrented_cancel_button;
	public static final int dialog_notrented_message;
	public static final int dialog_payments_blocked_details;
	public static final int dialog_pin_change = 2131493028;
	public static final int dialog_pin_change_new_pin_2_edit;
	public static final int dialog_pin_change_new_pin_2_label;
	public static final int dialog_pin_change_new_pin_edit;
	public static final int dialog_pin_change_new_pin_label;
	public static final int dialog_pin_change_old_pin_edit;
	public static final int dialog_pin_change_old_pin_label;
	public static final int dialog_pin_change_send_button;
	/**
	 * dialog_pin_disable 2131493037 is followed by deactivate_pin_view 2131493038, then the pin
	 * label 2131493039, pin edit 2131493040, send button 2131493041 and footer label 2131493042.
	 */
	public static final int dialog_pin_disable = 2131493037;
	public static final int dialog_pin_disable_footer_label;
	public static final int dialog_pin_disable_pin_edit;
	public static final int dialog_pin_disable_pin_label;
	public static final int dialog_pin_disable_send_button;
	/**
	 * The pin-test run is dialog_pin_test 2131493043, title label 2131493044, enter_pin_code_view
	 * 2131493045, pin edit 2131493046, send button 2131493047 and footer label 2131493048. The
	 * subtitle label a few lines down is the exception.
	 */
	public static final int dialog_pin_test = 2131493043;
	public static final int dialog_pin_test_footer_label;
	public static final int dialog_pin_test_pin_edit;
	public static final int dialog_pin_test_send_button;
	/**
	 * Assigned 2131493228 below, far outside the pin-test run. Its numeric neighbours are
	 * text_pin_deactivate 2131493227 and dialog_pin_warning_alert_label_details 2131493229.
	 */
	public static final int dialog_pin_test_subtitle_label;
	public static final int dialog_pin_test_title_label;
	/**
	 * The pin-warning run is this constant 2131493049, title label 2131493050, alert label
	 * 2131493051, must_enter_pin_view 2131493052, age check 2131493053, send label 2131493054,
	 * send button 2131493055 and footer label 2131493056. The alert details (2131493229) and send
	 * layout (2131493230) lie elsewhere.
	 */
	public static final int dialog_pin_warning = 2131493049;
	public static final int dialog_pin_warning_age_check;
	public static final int dialog_pin_warning_alert_label;
	public static final int dialog_pin_warning_alert_label_details;
	public static final int dialog_pin_warning_footer_label;
	public static final int dialog_pin_warning_send_button;
	public static final int dialog_pin_warning_send_label;
	/**
	 * This member of the pin-warning group is initialized at its declaration, unlike its siblings,
	 * so it alone in that group is a compile-time constant usable as a switch case label.
	 */
	public static final int dialog_pin_warning_send_layout = 2131493230;
	public static final int dialog_pin_warning_title_label;
	/**
	 * dialog_recover 2131493057 leads description 2131493058, email label 2131493059, email edit
	 * 2131493060 and send button 2131493061. dialog_result_message 2131493062 then leads its
	 * description 2131493063 and close button 2131493064.
	 */
	public static final int dialog_recover = 2131493057;
	public static final int dialog_recover_description;
	public static final int dialog_recover_email_edit;
	public static final int dialog_recover_email_label;
	public static final int dialog_recover_send_button;
	public static final int dialog_result_message = 2131493062;
	public static final int dialog_result_message_close_button;
	public static final int dialog_result_message_description;
	/**
	 * Unlike the other dialog groups, every dialog_videotest_ field is a constant. Together they
	 * fill 2131493065 through 2131493081, with inputs placed before labels, for example email
	 * input 2131493067 and email label 2131493068.
	 */
	public static final int dialog_videotest_failure = 2131493065;
	public static final int dialog_videotest_failure_email_input = 2131493067;
	public static final int dialog_videotest_failure_email_label = 2131493068;
	public static final int dialog_videotest_failure_message = 2131493066;
	public static final int dialog_videotest_failure_other_input = 2131493071;
	public static final int dialog_videotest_failure_other_label = 2131493072;
	public static final int dialog_videotest_failure_problem_label = 2131493070;
	public static final int dialog_videotest_failure_problem_spinner = 2131493069;
	public static final int dialog_videotest_failure_send_button = 2131493073;
	public static final int dialog_videotest_initial = 2131493074;
	public static final int dialog_videotest_initial_message = 2131493075;
	public static final int dialog_videotest_initial_testlater_button = 2131493077;
	public static final int dialog_videotest_initial_testnow_button = 2131493076;
	public static final int dialog_videotest_question = 2131493078;
	public static final int dialog_videotest_question_message = 2131493079;
	public static final int dialog_videotest_question_no_button = 2131493081;
	public static final int dialog_videotest_question_yes_button = 2131493080;
	public static final int disableHome = 2131492902;
	public static final int donate_with_google = 2131492892;
	/**
	 * drawer_layout 2131492960 starts a run of blank finals up to movie_watched_mark 2131492983.
	 * It includes the root_top_toolbar_ fields (2131492961 to 2131492967), left_drawer 2131492973,
	 * right_drawer 2131492974 and right_drawer_list 2131492980.
	 */
	public static final int drawer_bottom_text;
	public static final int drawer_layout;
	public static final int drawer_title_bar;
	public static final int dropdown = 2131492914;
	public static final int edit_query = 2131492948;
	public static final int emptyView = 2131492988;
	public static final int end = 2131492916;
	public static final int enter_pin_code_view;
	public static final int epg_channel_picker;
	public static final int epg_date_holder;
	public static final int epg_date_label;
	public static final int epg_date_left_button;
	public static final int epg_date_right_button;
	public static final int epg_hlv;
	public static final int epg_left_indicator;
	public static final int epg_program_label;
	public static final int epg_right_indicator;
	/**
	 * epg_screen_content 2131493155 and top_bar_holder 2131493156 are constants. The blank finals
	 * epg_hlv 2131493157 through epg_separator 2131493167, including top_bar 2131493166, follow
	 * them directly, so the group spans both kinds of field.
	 */
	public static final int epg_screen_content = 2131493155;
	public static final int epg_separator;
	public static final int episodes_title_container = 2131493278;
	public static final int episodes_vertical_label = 2131493279;
	public static final int expand_activities_button = 2131492931;
	public static final int expanded_menu = 2131492937;
	public static final int facebook_or_label;
	public static final int favorites_button;
	public static final int filter_bottom_but;
	public static final int filter_categ_back_btn;
	public static final int filter_categ_title;
	public static final int filter_img;
	public static final int grayscale = 2131492894;
	public static final int grid_view;
	public static final int help_list;
	public static final int help_web_view;
	public static final int holo_dark = 2131492880;
	public static final int holo_light = 2131492881;
	public static final int home = 2131492864;
	public static final int homeAsUp = 2131492903;
	public static final int home_carousel;
	public static final int home_carousel_page_indicator_holder;
	public static final int home_category_list;
	public static final int hybrid = 2131492876;
	public static final int icon = 2131492935;
	/**
	 * iconView 2131492984, playPauseView 2131492985, loadingView 2131492986, titleView 2131492987
	 * and emptyView 2131492988 are consecutive camel-case constants, and they end right where the
	 * com_facebook_ run begins.
	 */
	public static final int iconView = 2131492984;
	public static final int ifRoom = 2131492910;
	public static final int image = 2131492932;
	public static final int imdb_label;
	public static final int inline = 2131492923;
	public static final int item_myaccount_image;
	public static final int item_myaccount_subtitle;
	public static final int item_myaccount_title;
	public static final int item_myaccount_title_holder;
	public static final int item_progress_mark;
	public static final int item_vertical_icon;
	public static final int item_vertical_logo;
	public static final int item_vertical_radio_selected;
	public static final int item_vertical_remove;
	public static final int item_vertical_title;
	public static final int item_vertical_watched_mark;
	/**
	 * This blank final with a generic name is assigned 2131493091, between item_myaccount_subtitle
	 * 2131493090 and categories 2131493092. It is unrelated to title_label (2131493223) and to
	 * label_sub (2131493122).
	 */
	public static final int label;
	public static final int label_sub = 2131493122;
	public static final int lang_grid_view;
	public static final int large = 2131492918;
	public static final int left = 2131492925;
	public static final int left_drawer;
	public static final int listMode = 2131492900;
	public static final int list_item = 2131492934;
	public static final int list_view = 2131493271;
	public static final int list_view_category_filter;
	public static final int live_audio_shield = 2131493113;
	public static final int live_audio_text_view = 2131493132;
	public static final int livetv_content_left_gradient;
	public static final int livetv_content_right_gradient;
	public static final int livetv_viewpager_items;
	public static final int loadingView = 2131492986;
	public static final int loading_bar = 2131493110;
	public static final int loading_row = 2131493109;
	/**
	 * The login fields are blank finals from login_main_holder 2131493179 to login_register_button
	 * 2131493195. register_label 2131493184, in the middle of that range, is declared with a
	 * constant instead.
	 */
	public static final int login_email_edit;
	public static final int login_email_label;
	public static final int login_fb_login_button;
	public static final int login_main_button;
	public static final int login_main_check;
	public static final int login_main_holder;
	public static final int login_pass_edit;
	/**
	 * login_pass_edit is 2131493186 and this field is 2131493187. Their labels are
	 * login_pass_label1 2131493189 and login_pass_label2 2131493190, so the digit suffixes on the
	 * edit and label names do not line up.
	 */
	public static final int login_pass_edit2;
	public static final int login_pass_label1;
	public static final int login_pass_label2;
	public static final int login_recover_button;
	public static final int login_register_button;
	public static final int login_vf_button;
	public static final int login_width_ref;
	public static final int main_band = 2131493277;
	public static final int match_parent = 2131492887;
	public static final int media_route_control_frame = 2131493107;
	public static final int media_route_disconnect_button = 2131493108;
	public static final int media_route_list = 2131493104;
	public static final int media_route_volume_layout = 2131493105;
	public static final int media_route_volume_slider = 2131493106;
	/**
	 * message_item_disclosure 2131493082, title 2131493083, date 2131493084 and body 2131493085
	 * come directly before the item_myaccount_ fields at 2131493086 to 2131493090.
	 */
	public static final int message_item_body;
	public static final int message_item_date;
	public static final int message_item_disclosure;
	public static final int message_item_title;
	public static final int messages_list;
	public static final int middle = 2131492917;
	/**
	 * mini_title 2131493204 and mini_content 2131493205 are blank finals, while mini_scroll_view
	 * 2131493203 and mini_footer 2131493206 around them are constants.
	 */
	public static final int mini_content;
	public static final int mini_footer = 2131493206;
	public static final int mini_scroll_view = 2131493203;
	public static final int mini_title;
	public static final int monochrome = 2131492895;
	public static final int movie_watched_mark;
	public static final int movies_content_left_gradient;
	public static final int movies_content_right_gradient;
	public static final int movies_layout = 2131493247;
	public static final int movies_rent_holder = 2131493237;
	public static final int movies_viewpager_items;
	public static final int must_enter_pin_view;
	public static final int myaccount_grid;
	public static final int never = 2131492911;
	public static final int no_messages_label;
	public static final int no_results_label;
	public static final int none = 2131492875;
	public static final int nopayments_content_text;
	public static final int normal = 2131492877;
	public static final int override_radio_edit;
	public static final int override_video_edit;
	public static final int picker_subtitle = 2131493004;
	public static final int playPauseView = 2131492985;
	public static final int play_button;
	public static final int player_subtitles = 2131493116;
	public static final int popup_holder;
	public static final int premium_content_categories_button_holder_portrait;
	public static final int premium_content_categories_scroll_holder_portrait;
	public static final int premium_sort_content_button_holder;
	/**
	 * This field is a constant (2131493232) and premium_sort_layout is 2131493231, yet
	 * premium_sort_content_button_holder is a blank final assigned 2131493233.
	 */
	public static final int premium_sort_content_scroll_holder = 2131493232;
	public static final int premium_sort_layout = 2131493231;
	public static final int production = 2131492882;
	public static final int progress_circular = 2131492871;
	public static final int progress_horizontal = 2131492872;
	public static final int radio = 2131492940;
	public static final int radio_content_left_gradient;
	public static final int radio_content_right_gradient;
	public static final int radio_holder;
	public static final int radio_next_button;
	public static final int radio_play_button;
	public static final int radio_prev_button;
	public static final int radio_viewpager_items;
	public static final int recover_email_edit;
	public static final int recover_layout = 2131493243;
	public static final int recover_recover_button;
	public static final int recover_subtitle;
	public static final int register_label = 2131493184;
	public static final int register_terms_button;
	/**
	 * rent_autoRenewSwitch (2131493250) and rent_autorenew_switch (2131493254) are two distinct
	 * values whose names differ only in casing and underscores. Code must use whichever one the
	 * matching layout declares.
	 */
	public static final int rent_autoRenewSwitch;
	public static final int rent_autorenew_switch;
	public static final int rent_content_scroll = 2131493248;
	public static final int rent_left_items_holder;
	public static final int rent_left_scroll_holder;
	public static final int rent_packages_holder;
	public static final int rent_rightContent;
	public static final int rented_label;
	public static final int restriction_image = 2131493137;
	public static final int restriction_label = 2131493138;
	public static final int restriction_pivot = 2131493139;
	public static final int restriction_redirect_cancel = 2131493141;
	public static final int restriction_redirect_ok = 2131493140;
	public static final int restriction_view = 2131493117;
	public static final int right = 2131492926;
	public static final int right_drawer;
	public static final int right_drawer_list;
	public static final int root_top_toolbar;
	public static final int root_top_toolbar_back;
	public static final int root_top_toolbar_back_caption;
	public static final int root_top_toolbar_back_image;
	public static final int root_top_toolbar_menu;
	public static final int root_top_toolbar_menu_image;
	public static final int root_top_toolbar_menu_image_right;
	public static final int sandbox = 2131492883;
	public static final int satellite = 2131492878;
	public static final int scroll_view = 2131493207;
	public static final int search_badge = 2131492950;
	public static final int search_bar = 2131492949;
	public static final int search_button = 2131492951;
	public static final int search_close_btn = 2131492956;
	public static final int search_edit_frame = 2131492952;
	public static final int search_go_btn = 2131492958;
	public static final int search_mag_icon = 2131492953;
	public static final int search_plate = 2131492954;
	public static final int search_src_text = 2131492955;
	public static final int search_voice_btn = 2131492959;
	public static final int season_ear = 2131493273;
	public static final int season_title = 2131493275;
	public static final int see_trailer_button;
	public static final int seekbar_clock = 2131493128;
	public static final int seekbar_tooltip = 2131493136;
	public static final int selectionDetails = 2131492886;
	public static final int separator = 2131493216;
	public static final int shortcut = 2131492939;
	public static final int showCustom = 2131492904;
	public static final int showHome = 2131492905;
	public static final int showTitle = 2131492906;
	public static final int small = 2131492919;
	public static final int social_fb_button;
	public static final int social_fb_progress;
	public static final int social_share_button;
	public static final int social_twitter_button;
	public static final int splash_image;
	public static final int split_action_bar = 2131492868;
	public static final int standard = 2131492922;
	public static final int strict_sandbox = 2131492884;
	public static final int submit_area = 2131492957;
	public static final int surface = 2131493111;
	public static final int tabMode = 2131492901;
	public static final int terms_content;
	public static final int terrain = 2131492879;
	public static final int text_pin_change;
	public static final int text_pin_deactivate;
	public static final int textview_clock = 2131493135;
	public static final int thumbnail_frame;
	public static final int thumbnail_holder = 2131493094;
	public static final int thumbnail_linear_layout;
	public static final int thumbnail_view = 2131493095;
	public static final int thumbnail_watched_mark = 2131493096;
	public static final int title = 2131492936;
	public static final int titleView = 2131492987;
	/**
	 * The title_bar_ fields are assigned title 2131493280, right 2131493282, right button
	 * 2131493283 and right label 2131493284, with title_radio_selector taking 2131493281 in
	 * between.
	 */
	public static final int title_bar_right;
	public static final int title_bar_right_button;
	public static final int title_bar_right_label;
	public static final int title_bar_title;
	public static final int title_label;
	public static final int title_radio_selector;
	public static final int togglebutton_highdef = 2131493134;
	public static final int togglebutton_widescreen = 2131493133;
	public static final int top = 2131492899;
	public static final int top_bar;
	public static final int top_bar_holder = 2131493156;
	public static final int trailer_details = 2131493288;
	/**
	 * trailer_hlv 2131493123 and the trailer arrows 2131493124 and 2131493125 sit in the
	 * player-control run. trailer_icon through trailer_details (2131493285 to 2131493288) form a
	 * separate run, just before viewpager_item 2131493289.
	 */
	public static final int trailer_hlv = 2131493123;
	public static final int trailer_icon = 2131493285;
	public static final int trailer_icon_label = 2131493286;
	public static final int trailer_left_arrow = 2131493124;
	public static final int trailer_right_arrow = 2131493125;
	public static final int trailer_title = 2131493287;
	public static final int triangle = 2131492896;
	public static final int tv_list;
	public static final int underline = 2131492897;
	public static final int up = 2131492865;
	public static final int update_button;
	public static final int update_message;
	public static final int useLogo = 2131492907;
	public static final int video_quality_list_view = 2131493126;
	public static final int viewpager_item = 2131493289;
	public static final int viewpager_item_image;
	public static final int viewpager_item_remove;
	public static final int viewpager_item_title;
	public static final int viewpager_item_watched_mark;
	public static final int viewpager_livetv_page_item1;
	public static final int viewpager_livetv_page_item10;
	public static final int viewpager_livetv_page_item11;
	public static final int viewpager_livetv_page_item15;
	public static final int viewpager_livetv_page_item16;
	public static final int viewpager_livetv_page_item17;
	public static final int viewpager_livetv_page_item18;
	public static final int viewpager_livetv_page_item2;
	public static final int viewpager_livetv_page_item3;
	public static final int viewpager_livetv_page_item4;
	public static final int viewpager_livetv_page_item8;
	public static final int viewpager_livetv_page_item9;
	/**
	 * The livetv page fields form three runs of six consecutive values, each opening with its
	 * first field and closing with its last. The r0 run is r0first 2131493293, item1 to item4
	 * 2131493294 to 2131493297, r0last 2131493298; r1 runs 2131493299 to 2131493304; r2 runs
	 * 2131493305 to 2131493310.
	 */
	public static final int viewpager_livetv_page_item_r0first;
	public static final int viewpager_livetv_page_item_r0last;
	public static final int viewpager_livetv_page_item_r1first;
	public static final int viewpager_livetv_page_item_r1last;
	public static final int viewpager_livetv_page_item_r2first;
	public static final int viewpager_livetv_page_item_r2last;
	public static final int viewpager_livetv_page_rv0;
	public static final int viewpager_livetv_page_rv1;
	public static final int viewpager_livetv_page_rv2;
	public static final int viewpager_livetv_page_rv3;
	public static final int viewpager_livetv_page_rv4;
	public static final int viewpager_livetv_page_rv5;
	public static final int viewpager_movies_page_item1;
	public static final int viewpager_movies_page_item2;
	public static final int viewpager_movies_page_item5;
	public static final int viewpager_movies_page_item6;
	/**
	 * The movies page fields use runs of four: r0first 2131493318, item1 2131493319, item2
	 * 2131493320, r0last 2131493321, then r1first 2131493322 through r1last 2131493325.
	 * viewpager_item_watched_mark 2131493317 comes just before them.
	 */
	public static final int viewpager_movies_page_item_r0first;
	public static final int viewpager_movies_page_item_r0last;
	public static final int viewpager_movies_page_item_r1first;
	public static final int viewpager_movies_page_item_r1last;
	public static final int viewpager_movies_page_rv0;
	public static final int viewpager_movies_page_rv1;
	public static final int viewpager_movies_page_rv2;
	public static final int viewpager_movies_page_rv3;
	/**
	 * This constant 2131493330 is followed by the blank finals for its image 2131493331, selected
	 * marker 2131493332 and loading bar 2131493333.
	 */
	public static final int viewpager_radio_item = 2131493330;
	public static final int viewpager_radio_item_image;
	public static final int viewpager_radio_item_loading_bar;
	public static final int viewpager_radio_item_selected;
	public static final int vodafone_content_holder;
	public static final int vodafone_edit;
	public static final int vodafone_error_label;
	public static final int vodafone_info_label;
	public static final int vodafone_main_button;
	public static final int vodafone_message_label;
	public static final int vodafone_success_extra_label;
	public static final int watched_mark;
	public static final int withText = 2131492912;
	public static final int work_indicator;
	public static final int wrap_content = 2131492888;

	static {
		// The compiler requires every blank final declared above to be assigned exactly once in
		// this block, so a new field declared without an initializer needs a matching line here.
		// The block runs once, at class initialization, in textual order. Since no assignment
		// reads another field, reordering these lines changes no value.
		adView = 2131493178;
		big_thumbnail = 2131493200;
		buy_button = 2131493238;
		categories = 2131493092;
		cell_bottom_bar = 2131492982;
		cell_image = 2131492981;
		change_password_change_button = 2131493145;
		change_password_confirm_password_edit = 2131493144;
		change_password_current_password_edit = 2131493142;
		change_password_new_password_edit = 2131493143;
		change_pin_view = 2131493029;
		check_img = 2131493093;
		chromecast_button = 2131492968;
		content_frame = 2131492970;
		deactivate_pin_view = 2131493038;
		debug_enable_override = 2131493146;
		debug_filter = 2131493149;
		debug_list = 2131493150;
		description_label = 2131493214;
		device_limit_add_button = 2131493153;
		device_limit_body = 2131493152;
		device_limit_list = 2131493154;
		device_limit_title = 2131493151;
		dialog_anonymous_button = 2131493017;
		dialog_anonymous_message = 2131493016;
		dialog_change_button = 2131493021;
		dialog_change_confirm_pass = 2131493020;
		dialog_change_current_pass = 2131493018;
		dialog_change_error_message = 2131493022;
		dialog_change_new_pass = 2131493019;
		dialog_notrented_buy_button = 2131493025;
		dialog_notrented_cancel_button = 2131493026;
		dialog_notrented_message = 2131493024;
		dialog_payments_blocked_details = 2131493027;
		dialog_pin_change_new_pin_2_edit = 2131493035;
		dialog_pin_change_new_pin_2_label = 2131493034;
		dialog_pin_change_new_pin_edit = 2131493033;
		dialog_pin_change_new_pin_label = 2131493032;
		dialog_pin_change_old_pin_edit = 2131493031;
		dialog_pin_change_old_pin_label = 2131493030;
		dialog_pin_change_send_button = 2131493036;
		dialog_pin_disable_footer_label = 2131493042;
		dialog_pin_disable_pin_edit = 2131493040;
		dialog_pin_disable_pin_label = 2131493039;
		dialog_pin_disable_send_button = 2131493041;
		dialog_pin_test_footer_label = 2131493048;
		dialog_pin_test_pin_edit = 2131493046;
		dialog_pin_test_send_button = 2131493047;
		// This is the one pin-test assignment outside the 2131493043 to 2131493048 run. It follows
		// text_pin_deactivate at 2131493227.
		dialog_pin_test_subtitle_label = 2131493228;
		dialog_pin_test_title_label = 2131493044;
		dialog_pin_warning_age_check = 2131493053;
		dialog_pin_warning_alert_label = 2131493051;
		dialog_pin_warning_alert_label_details = 2131493229;
		dialog_pin_warning_footer_label = 2131493056;
		dialog_pin_warning_send_button = 2131493055;
		dialog_pin_warning_send_label = 2131493054;
		dialog_pin_warning_title_label = 2131493050;
		dialog_recover_description = 2131493058;
		dialog_recover_email_edit = 2131493060;
		dialog_recover_email_label = 2131493059;
		dialog_recover_send_button = 2131493061;
		dialog_result_message_close_button = 2131493064;
		dialog_result_message_description = 2131493063;
		drawer_bottom_text = 2131492979;
		drawer_layout = 2131492960;
		drawer_title_bar = 2131492975;
		enter_pin_code_view = 2131493045;
		epg_channel_picker = 2131493165;
		epg_date_holder = 2131493158;
		epg_date_label = 2131493160;
		epg_date_left_button = 2131493159;
		epg_date_right_button = 2131493161;
		epg_hlv = 2131493157;
		epg_left_indicator = 2131493163;
		epg_program_label = 2131493162;
		epg_right_indicator = 2131493164;
		epg_separator = 2131493167;
		facebook_or_label = 2131493183;
		favorites_button = 2131493213;
		filter_bottom_but = 2131492978;
		filter_categ_back_btn = 2131492976;
		filter_categ_title = 2131492977;
		filter_img = 2131492969;
		grid_view = 2131493261;
		help_list = 2131493168;
		help_web_view = 2131493169;
		home_carousel = 2131493171;
		home_carousel_page_indicator_holder = 2131493172;
		home_category_list = 2131493173;
		imdb_label = 2131493215;
		item_myaccount_image = 2131493086;
		item_myaccount_subtitle = 2131493090;
		item_myaccount_title = 2131493089;
		item_myaccount_title_holder = 2131493088;
		item_progress_mark = 2131493087;
		item_vertical_icon = 2131493098;
		item_vertical_logo = 2131493100;
		item_vertical_radio_selected = 2131493101;
		item_vertical_remove = 2131493102;
		item_vertical_title = 2131493099;
		item_vertical_watched_mark = 2131493103;
		label = 2131493091;
		lang_grid_view = 2131493174;
		left_drawer = 2131492973;
		list_view_category_filter = 2131493218;
		livetv_content_left_gradient = 2131493176;
		livetv_content_right_gradient = 2131493177;
		livetv_viewpager_items = 2131493175;
		login_email_edit = 2131493185;
		login_email_label = 2131493188;
		login_fb_login_button = 2131493182;
		login_main_button = 2131493191;
		login_main_check = 2131493192;
		login_main_holder = 2131493179;
		login_pass_edit = 2131493186;
		login_pass_edit2 = 2131493187;
		login_pass_label1 = 2131493189;
		login_pass_label2 = 2131493190;
		login_recover_button = 2131493194;
		login_register_button = 2131493195;
		login_vf_button = 2131493181;
		login_width_ref = 2131493180;
		message_item_body = 2131493085;
		message_item_date = 2131493084;
		message_item_disclosure = 2131493082;
		message_item_title = 2131493083;
		messages_list = 2131493196;
		mini_content = 2131493205;
		mini_title = 2131493204;
		movie_watched_mark = 2131492983;
		movies_content_left_gradient = 2131493219;
		movies_content_right_gradient = 2131493220;
		movies_viewpager_items = 2131493217;
		must_enter_pin_view = 2131493052;
		myaccount_grid = 2131493224;
		no_messages_label = 2131493197;
		no_results_label = 2131493262;
		nopayments_content_text = 2131493225;
		override_radio_edit = 2131493148;
		override_video_edit = 2131493147;
		play_button = 2131493201;
		popup_holder = 2131492972;
		premium_content_categories_button_holder_portrait = 2131493222;
		premium_content_categories_scroll_holder_portrait = 2131493221;
		premium_sort_content_button_holder = 2131493233;
		radio_content_left_gradient = 2131493241;
		radio_content_right_gradient = 2131493242;
		radio_holder = 2131493260;
		radio_next_button = 2131493236;
		radio_play_button = 2131493235;
		radio_prev_button = 2131493234;
		radio_viewpager_items = 2131493240;
		recover_email_edit = 2131493245;
		recover_recover_button = 2131493246;
		recover_subtitle = 2131493244;
		register_terms_button = 2131493193;
		// These two switch identifiers are four apart. Between them, rent_rightContent 2131493251,
		// rent_left_scroll_holder 2131493252 and rent_left_items_holder 2131493253 fill the gap.
		rent_autoRenewSwitch = 2131493250;
		rent_autorenew_switch = 2131493254;
		rent_left_items_holder = 2131493253;
		rent_left_scroll_holder = 2131493252;
		rent_packages_holder = 2131493249;
		rent_rightContent = 2131493251;
		rented_label = 2131493239;
		right_drawer = 2131492974;
		right_drawer_list = 2131492980;
		root_top_toolbar = 2131492961;
		root_top_toolbar_back = 2131492964;
		root_top_toolbar_back_caption = 2131492963;
		root_top_toolbar_back_image = 2131492962;
		root_top_toolbar_menu = 2131492966;
		root_top_toolbar_menu_image = 2131492965;
		root_top_toolbar_menu_image_right = 2131492967;
		see_trailer_button = 2131493212;
		social_fb_button = 2131493208;
		social_fb_progress = 2131493209;
		social_share_button = 2131493211;
		social_twitter_button = 2131493210;
		splash_image = 2131493255;
		terms_content = 2131493256;
		text_pin_change = 2131493226;
		text_pin_deactivate = 2131493227;
		thumbnail_frame = 2131493199;
		thumbnail_linear_layout = 2131493198;
		title_bar_right = 2131493282;
		title_bar_right_button = 2131493283;
		title_bar_right_label = 2131493284;
		title_bar_title = 2131493280;
		title_label = 2131493223;
		title_radio_selector = 2131493281;
		top_bar = 2131493166;
		tv_list = 2131493257;
		update_button = 2131493259;
		update_message = 2131493258;
		viewpager_item_image = 2131493290;
		viewpager_item_remove = 2131493292;
		viewpager_item_title = 2131493291;
		viewpager_item_watched_mark = 2131493317;
		// Assignment order here is alphabetical, so item10 at 2131493302 is assigned before item2
		// at 2131493295. The values follow the row runs noted at the declarations, not this order.
		viewpager_livetv_page_item1 = 2131493294;
		viewpager_livetv_page_item10 = 2131493302;
		viewpager_livetv_page_item11 = 2131493303;
		viewpager_livetv_page_item15 = 2131493306;
		viewpager_livetv_page_item16 = 2131493307;
		viewpager_livetv_page_item17 = 2131493308;
		viewpager_livetv_page_item18 = 2131493309;
		viewpager_livetv_page_item2 = 2131493295;
		viewpager_livetv_page_item3 = 2131493296;
		viewpager_livetv_page_item4 = 2131493297;
		viewpager_livetv_page_item8 = 2131493300;
		viewpager_livetv_page_item9 = 2131493301;
		viewpager_livetv_page_item_r0first = 2131493293;
		viewpager_livetv_page_item_r0last = 2131493298;
		viewpager_livetv_page_item_r1first = 2131493299;
		viewpager_livetv_page_item_r1last = 2131493304;
		viewpager_livetv_page_item_r2first = 2131493305;
		viewpager_livetv_page_item_r2last = 2131493310;
		// viewpager_livetv_page_rv0 to rv5 take the six values 2131493311 to 2131493316, straight
		// after the r2 run ends at 2131493310.
		viewpager_livetv_page_rv0 = 2131493311;
		viewpager_livetv_page_rv1 = 2131493312;
		viewpager_livetv_page_rv2 = 2131493313;
		viewpager_livetv_page_rv3 = 2131493314;
		viewpager_livetv_page_rv4 = 2131493315;
		viewpager_livetv_page_rv5 = 2131493316;
		viewpager_movies_page_item1 = 2131493319;
		viewpager_movies_page_item2 = 2131493320;
		viewpager_movies_page_item5 = 2131493323;
		viewpager_movies_page_item6 = 2131493324;
		viewpager_movies_page_item_r0first = 2131493318;
		viewpager_movies_page_item_r0last = 2131493321;
		viewpager_movies_page_item_r1first = 2131493322;
		viewpager_movies_page_item_r1last = 2131493325;
		// viewpager_movies_page_rv0 to rv3 take 2131493326 to 2131493329, directly before
		// viewpager_radio_item 2131493330.
		viewpager_movies_page_rv0 = 2131493326;
		viewpager_movies_page_rv1 = 2131493327;
		viewpager_movies_page_rv2 = 2131493328;
		viewpager_movies_page_rv3 = 2131493329;
		viewpager_radio_item_image = 2131493331;
		viewpager_radio_item_loading_bar = 2131493333;
		viewpager_radio_item_selected = 2131493332;
		vodafone_content_holder = 2131493263;
		vodafone_edit = 2131493265;
		vodafone_error_label = 2131493266;
		vodafone_info_label = 2131493269;
		vodafone_main_button = 2131493268;
		vodafone_message_label = 2131493264;
		vodafone_success_extra_label = 2131493267;
		// Several watched-mark fields carry different values: watched_mark 2131493202,
		// thumbnail_watched_mark 2131493096, item_vertical_watched_mark 2131493103,
		// movie_watched_mark 2131492983 and viewpager_item_watched_mark 2131493317. They are not
		// interchangeable.
		watched_mark = 2131493202;
		// This is the last assignment. Its value 2131492971 falls inside the drawer run, between
		// content_frame 2131492970 and popup_holder 2131492972.
		work_indicator = 2131492971;
	}
}

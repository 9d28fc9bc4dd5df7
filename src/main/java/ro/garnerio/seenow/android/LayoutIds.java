/*
 * Maps layout names to fixed int values in one final class of constants. Each is a static final
 * int set from a literal, so javac copies the value into every class that reads it, and a changed
 * number only reaches callers once they are recompiled. Across all groups every value from
 * 2130903040 to 2130903154 is used exactly once, and the values rise in the alphabetical order of
 * the names. The grouping in the file therefore follows name prefixes, not value order, and
 * several groups fill the gaps left by others.
 */
package ro.garnerio.seenow.android;

public final class LayoutIds {

	/**
	 * This first group is not contiguous: after cell_epg_row at 2130903065 it jumps to 2130903082,
	 * and the sixteen values between go to chromecast_dialog and the com_facebook_ names listed
	 * further down.
	 */
	public static final int activity_root = 2130903063;
	public static final int cell_bottom_bordered = 2130903064;
	public static final int cell_epg_row = 2130903065;
	/**
	 * The dialog_ names here take the unbroken run 2130903082 to 2130903091; the three
	 * dialog_videotest_ names below carry it on to 2130903094.
	 */
	public static final int dialog_anonymous = 2130903082;
	public static final int dialog_change_password = 2130903083;
	public static final int dialog_notrented = 2130903084;
	public static final int dialog_payments_blocked = 2130903085;
	public static final int dialog_pin_change = 2130903086;
	public static final int dialog_pin_disable = 2130903087;
	public static final int dialog_pin_test = 2130903088;
	public static final int dialog_pin_warning = 2130903089;
	public static final int dialog_recover = 2130903090;
	public static final int dialog_result_message = 2130903091;
	/**
	 * Values 2130903101 and 2130903102 belong to item_selector_series and item_simple_text below,
	 * which is why item_vertical_tile sits at 2130903103 after item_right_menu_sort_list at
	 * 2130903100.
	 */
	public static final int item_left_menu = 2130903095;
	public static final int item_message = 2130903096;
	public static final int item_myaccount = 2130903097;
	public static final int item_right_menu_filter_list = 2130903098;
	public static final int item_right_menu_label = 2130903099;
	public static final int item_right_menu_sort_list = 2130903100;
	public static final int item_vertical_tile = 2130903103;
	/**
	 * The screen_ names form one run of 32 values, 2130903113 to 2130903144; the nine values just
	 * before it, 2130903104 to 2130903112, go to list_item_quality, main, the mr_ names,
	 * paged_scroll_view_spinner and the player names below.
	 */
	public static final int screen_change_password = 2130903113;
	public static final int screen_debug = 2130903114;
	public static final int screen_device_limit = 2130903115;
	public static final int screen_epg_phone = 2130903116;
	public static final int screen_epg_tablet = 2130903117;
	public static final int screen_help = 2130903118;
	public static final int screen_home = 2130903119;
	public static final int screen_language = 2130903120;
	public static final int screen_livetv = 2130903121;
	public static final int screen_login = 2130903122;
	public static final int screen_messages = 2130903123;
	public static final int screen_movie_details_phone = 2130903124;
	public static final int screen_movie_details_tablet = 2130903125;
	public static final int screen_movies = 2130903126;
	public static final int screen_myaccount = 2130903127;
	public static final int screen_no_payments = 2130903128;
	public static final int screen_pin_change = 2130903129;
	public static final int screen_pin_disable = 2130903130;
	public static final int screen_pin_test = 2130903131;
	public static final int screen_pin_warning = 2130903132;
	public static final int screen_premium_sort = 2130903133;
	public static final int screen_radio_fragment = 2130903134;
	public static final int screen_recover = 2130903135;
	/**
	 * Phone and tablet variants of one screen land on consecutive values, as with
	 * screen_rent_phone at 2130903136 and screen_rent_tablet at 2130903137, because phone sorts
	 * before tablet.
	 */
	public static final int screen_rent_phone = 2130903136;
	public static final int screen_rent_tablet = 2130903137;
	public static final int screen_splash = 2130903138;
	public static final int screen_terms = 2130903139;
	public static final int screen_title_bar = 2130903140;
	public static final int screen_tv = 2130903141;
	public static final int screen_update = 2130903142;
	public static final int screen_vertical_tile = 2130903143;
	public static final int screen_vodafone_associate_phone = 2130903144;
	/**
	 * The viewpager_ names hold the five highest values, 2130903150 to 2130903154; the five
	 * between them and the screen_ run go to the selector_, support, title_bar and trailer_cell
	 * entries below.
	 */
	public static final int viewpager_favorites_item = 2130903150;
	public static final int viewpager_livetv_page = 2130903151;
	public static final int viewpager_movies_item = 2130903152;
	public static final int viewpager_movies_page = 2130903153;
	public static final int viewpager_radio_item = 2130903154;

	/**
	 * The abc_ group holds the 23 lowest values, 2130903040 to 2130903062, so activity_root at
	 * 2130903063 follows it directly.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_include = 2130903048;
	public static final int abc_activity_chooser_view_list_item = 2130903049;
	public static final int abc_expanded_menu_layout = 2130903050;
	public static final int abc_list_menu_item_checkbox = 2130903051;
	public static final int abc_list_menu_item_icon = 2130903052;
	public static final int abc_list_menu_item_layout = 2130903053;
	public static final int abc_list_menu_item_radio = 2130903054;
	public static final int abc_popup_menu_item_layout = 2130903055;
	public static final int abc_screen_content_include = 2130903056;
	public static final int abc_screen_simple = 2130903057;
	public static final int abc_screen_simple_overlay_action_mode = 2130903058;
	public static final int abc_screen_toolbar = 2130903059;
	public static final int abc_search_dropdown_item_icons_2line = 2130903060;
	public static final int abc_search_view = 2130903061;
	public static final int abc_simple_dropdown_hint = 2130903062;

	/**
	 * The com_facebook_ names take fifteen values in a row, 2130903067 to 2130903081, between
	 * chromecast_dialog and dialog_anonymous in value order.
	 */
	public static final int com_facebook_friendpickerfragment = 2130903067;
	public static final int com_facebook_login_activity_layout = 2130903068;
	public static final int com_facebook_picker_activity_circle_row = 2130903069;
	public static final int com_facebook_picker_checkbox = 2130903070;
	public static final int com_facebook_picker_image = 2130903071;
	public static final int com_facebook_picker_list_row = 2130903072;
	public static final int com_facebook_picker_list_section_header = 2130903073;
	public static final int com_facebook_picker_search_box = 2130903074;
	public static final int com_facebook_picker_title_bar = 2130903075;
	public static final int com_facebook_picker_title_bar_stub = 2130903076;
	public static final int com_facebook_placepickerfragment = 2130903077;
	public static final int com_facebook_placepickerfragment_list_row = 2130903078;
	public static final int com_facebook_search_bar_layout = 2130903079;
	public static final int com_facebook_tooltip_bubble = 2130903080;
	public static final int com_facebook_usersettingsfragment = 2130903081;

	/**
	 * chromecast_dialog alone fills 2130903066, the only value between cell_epg_row and the
	 * com_facebook_ run.
	 */
	public static final int chromecast_dialog = 2130903066;

	public static final int dialog_videotest_failure = 2130903092;
	public static final int dialog_videotest_initial = 2130903093;
	public static final int dialog_videotest_question = 2130903094;

	public static final int item_selector_series = 2130903101;
	public static final int item_simple_text = 2130903102;

	public static final int list_item_quality = 2130903104;
	/**
	 * main sorts between list_item_quality and mr_media_route_chooser_dialog, which places it at
	 * 2130903105.
	 */
	public static final int main = 2130903105;

	public static final int mr_media_route_chooser_dialog = 2130903106;
	public static final int mr_media_route_controller_dialog = 2130903107;
	public static final int mr_media_route_list_item = 2130903108;

	public static final int paged_scroll_view_spinner = 2130903109;
	public static final int player = 2130903110;
	public static final int player_controls_holder = 2130903111;
	public static final int player_restriction_view = 2130903112;

	public static final int selector_channels = 2130903145;
	public static final int selector_series = 2130903146;

	public static final int support_simple_spinner_dropdown_item = 2130903147;

	/**
	 * title_bar at 2130903148 is a separate constant from screen_title_bar at 2130903140; the two
	 * are not interchangeable.
	 */
	public static final int title_bar = 2130903148;

	public static final int trailer_cell = 2130903149;

}

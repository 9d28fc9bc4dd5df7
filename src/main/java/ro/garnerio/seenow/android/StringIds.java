/*
 * Maps string names to fixed int values in one final class of constants, inlined by javac into
 * every reader, so callers see a changed number only after recompiling. There are 120 constants,
 * and each value from 2131165184 to 2131165303 appears exactly once. Unlike the layout constants,
 * the values do not follow alphabetical order, and the file groups names by prefix, so a
 * constant's position here tells nothing about its value.
 */
package ro.garnerio.seenow.android;

public final class StringIds {

	/**
	 * accept and decline sit on adjacent values 2131165186 and 2131165187, between the
	 * store_picture_ pair at 2131165184 and 2131165185 and the create_calendar_ pair at 2131165188
	 * and 2131165189.
	 */
	public static final int accept = 2131165186;
	public static final int activate_server_override = 2131165298;

	/**
	 * app_name at 2131165219 directly follows wallet_buy_button_place_holder at 2131165218 and
	 * precedes hello at 2131165220.
	 */
	public static final int app_name = 2131165219;

	/**
	 * The two chromecast_ names are far apart in value: chromecast_receiver_id is 2131165243,
	 * chromecast_no_info is 2131165258.
	 */
	public static final int chromecast_no_info = 2131165258;
	public static final int chromecast_receiver_id = 2131165243;

	/**
	 * These 29 names fill exactly 2131165259 to 2131165287, yet they are listed alphabetically, so
	 * the first one here, com_facebook_choose_friends, is 2131165276.
	 */
	public static final int com_facebook_choose_friends = 2131165276;
	public static final int com_facebook_dialogloginactivity_ok_button = 2131165259;
	public static final int com_facebook_image_download_unknown_error = 2131165287;
	public static final int com_facebook_internet_permission_error_message = 2131165280;
	public static final int com_facebook_internet_permission_error_title = 2131165279;
	public static final int com_facebook_like_button_liked = 2131165261;
	public static final int com_facebook_like_button_not_liked = 2131165260;
	public static final int com_facebook_loading = 2131165278;
	public static final int com_facebook_loginview_cancel_action = 2131165267;
	public static final int com_facebook_loginview_log_in_button = 2131165263;
	public static final int com_facebook_loginview_log_out_action = 2131165266;
	public static final int com_facebook_loginview_log_out_button = 2131165262;
	public static final int com_facebook_loginview_logged_in_as = 2131165264;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131165265;
	public static final int com_facebook_logo_content_description = 2131165268;
	public static final int com_facebook_nearby = 2131165277;
	public static final int com_facebook_picker_done_button_text = 2131165275;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131165273;
	public static final int com_facebook_placepicker_subtitle_format = 2131165272;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131165274;
	public static final int com_facebook_requesterror_password_changed = 2131165283;
	public static final int com_facebook_requesterror_permissions = 2131165285;
	public static final int com_facebook_requesterror_reconnect = 2131165284;
	public static final int com_facebook_requesterror_relogin = 2131165282;
	public static final int com_facebook_requesterror_web_login = 2131165281;
	public static final int com_facebook_tooltip_default = 2131165286;
	public static final int com_facebook_usersettingsfragment_log_in_button = 2131165269;
	public static final int com_facebook_usersettingsfragment_logged_in = 2131165270;
	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131165271;

	/**
	 * Thirteen contentdesc_ names form the run 2131165245 to 2131165257; contentdesc_menu,
	 * contentdesc_fb_login and contentdesc_right sit apart at 2131165293, 2131165294 and
	 * 2131165297.
	 */
	public static final int contentdesc_banner = 2131165245;
	public static final int contentdesc_button_close = 2131165246;
	public static final int contentdesc_episodes = 2131165247;
	public static final int contentdesc_fb_login = 2131165294;
	public static final int contentdesc_font_down = 2131165248;
	public static final int contentdesc_font_up = 2131165249;
	public static final int contentdesc_highdef = 2131165250;
	public static final int contentdesc_menu = 2131165293;
	public static final int contentdesc_next = 2131165251;
	public static final int contentdesc_play = 2131165252;
	public static final int contentdesc_prev = 2131165253;
	public static final int contentdesc_restriction = 2131165254;
	public static final int contentdesc_right = 2131165297;
	public static final int contentdesc_seekbar_tooltip = 2131165255;
	public static final int contentdesc_series_thumbnail = 2131165256;
	public static final int contentdesc_series_watched = 2131165257;
	/**
	 * In both the create_calendar_ and store_picture_ pairs the title's value is one below the
	 * message's.
	 */
	public static final int create_calendar_message = 2131165189;
	public static final int create_calendar_title = 2131165188;
	public static final int decline = 2131165187;

	/**
	 * drawer_close at 2131165295 and drawer_open at 2131165296 are adjacent even though they are
	 * listed apart.
	 */
	public static final int drawer_close = 2131165295;

	/**
	 * These two follow the end of the com_facebook_ run at 2131165287, taking 2131165288 and
	 * 2131165289.
	 */
	public static final int facebook_app_id_hd = 2131165288;
	public static final int facebook_app_id_phone = 2131165289;
	public static final int filtering = 2131165301;
	public static final int hello = 2131165220;

	/**
	 * The six mr_ names occupy 2131165237 to 2131165242, but not in listed order:
	 * mr_system_route_name has the lowest value.
	 */
	public static final int mr_media_route_button_content_description = 2131165239;
	public static final int mr_media_route_chooser_searching = 2131165241;
	public static final int mr_media_route_chooser_title = 2131165240;
	public static final int mr_media_route_controller_disconnect = 2131165242;
	public static final int mr_system_route_name = 2131165237;
	public static final int mr_user_route_category_name = 2131165238;

	/**
	 * activate_server_override, radio_server_override_hint and video_server_override_hint take
	 * consecutive values 2131165298 to 2131165300.
	 */
	public static final int radio_server_override_hint = 2131165299;

	public static final int store_picture_message = 2131165185;
	public static final int store_picture_title = 2131165184;

	public static final int video_server_override_hint = 2131165300;

	public static final int wallet_buy_button_place_holder = 2131165218;

	/**
	 * zero_clock at 2131165244 sits between chromecast_receiver_id at 2131165243 and
	 * contentdesc_banner at 2131165245.
	 */
	public static final int zero_clock = 2131165244;

	/**
	 * The sixteen abc_ names fill 2131165221 to 2131165236, with abc_action_mode_done listed apart
	 * below yet holding the lowest of them.
	 */
	public static final int abc_action_bar_home_description = 2131165222;
	public static final int abc_action_bar_home_description_format = 2131165226;
	public static final int abc_action_bar_home_subtitle_description_format = 2131165227;
	public static final int abc_action_bar_up_description = 2131165223;
	public static final int abc_action_menu_overflow_description = 2131165224;

	public static final int abc_action_mode_done = 2131165221;

	public static final int abc_activity_chooser_view_see_all = 2131165234;
	public static final int abc_activitychooserview_choose_application = 2131165233;

	public static final int abc_searchview_description_clear = 2131165230;
	public static final int abc_searchview_description_query = 2131165229;
	public static final int abc_searchview_description_search = 2131165228;
	public static final int abc_searchview_description_submit = 2131165231;
	public static final int abc_searchview_description_voice = 2131165232;

	public static final int abc_shareactionprovider_share_with = 2131165236;
	public static final int abc_shareactionprovider_share_with_application = 2131165235;

	public static final int abc_toolbar_collapse_description = 2131165225;

	/**
	 * The 28 common_ names across these two groups fill 2131165190 to 2131165217, interleaved by
	 * value rather than split by group.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131165193;
	public static final int common_android_wear_update_text = 2131165206;
	public static final int common_android_wear_update_title = 2131165204;

	public static final int common_google_play_services_enable_button = 2131165202;
	public static final int common_google_play_services_enable_text = 2131165201;
	public static final int common_google_play_services_enable_title = 2131165200;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131165195;
	public static final int common_google_play_services_install_button = 2131165199;
	public static final int common_google_play_services_install_text_phone = 2131165197;
	public static final int common_google_play_services_install_text_tablet = 2131165198;
	public static final int common_google_play_services_install_title = 2131165196;
	public static final int common_google_play_services_invalid_account_text = 2131165210;
	public static final int common_google_play_services_invalid_account_title = 2131165209;
	public static final int common_google_play_services_needs_enabling_title = 2131165194;
	public static final int common_google_play_services_network_error_text = 2131165208;
	public static final int common_google_play_services_network_error_title = 2131165207;
	public static final int common_google_play_services_notification_needs_installation_title = 2131165191;
	public static final int common_google_play_services_notification_needs_update_title = 2131165192;
	public static final int common_google_play_services_notification_ticker = 2131165190;
	public static final int common_google_play_services_unknown_issue = 2131165211;
	public static final int common_google_play_services_unsupported_text = 2131165213;
	public static final int common_google_play_services_unsupported_title = 2131165212;
	public static final int common_google_play_services_update_button = 2131165214;
	public static final int common_google_play_services_update_text = 2131165205;
	public static final int common_google_play_services_update_title = 2131165203;
	public static final int common_open_on_phone = 2131165217;
	public static final int common_signin_button_text = 2131165215;
	public static final int common_signin_button_text_long = 2131165216;

	/**
	 * debug at 2131165292 sits between imdb_coloured and contentdesc_menu in value order.
	 */
	public static final int debug = 2131165292;
	public static final int drawer_open = 2131165296;
	public static final int error_loading_log = 2131165303;

	public static final int facebook = 2131165290;
	public static final int imdb_coloured = 2131165291;
	/**
	 * loading at 2131165302 is a different constant from com_facebook_loading at 2131165278;
	 * error_loading_log at 2131165303 holds the highest value in the class.
	 */
	public static final int loading = 2131165302;

}

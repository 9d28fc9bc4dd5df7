/*
 * Holds integer ids for drawable resources as public static final int constants in a final class
 * with no methods, so callers read them statically and never need an instance. Every value is
 * distinct, and together they cover the contiguous range 2130837504 through 2130837772, one number
 * per name. Names appear in sorted order, and values mostly rise by one in that same order, with a
 * single constant placed out of sequence. Each constant is a compile-time constant, so Java copies
 * its value into every class that reads it, and a changed value here reaches those callers only
 * when they are recompiled.
 */
package ro.garnerio.seenow.android;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {
	/**
	 * This is the lowest value in the class, 2130837504, and it is the base for the numbering. A
	 * constant's value minus this base gives its offset, and up to com_facebook_logo that offset
	 * equals its zero-based position in the list: aminus is the 53rd constant and holds
	 * 2130837556, offset 52. The class declares no constructor, so Java supplies a public
	 * no-argument one; an instance would carry no state, because every member is a static field.
	 */
	public static final int aaa__do_not_use_me__ = 2130837504;
	public static final int abc_ab_share_pack_holo_dark = 2130837505;
	public static final int abc_ab_share_pack_holo_light = 2130837506;
	/**
	 * Names here differ only by suffixes such as _000 and _015, or _material and _mtrl. Because
	 * values follow sorted name order, related names land on nearby numbers: 2130837507 through
	 * 2130837512 cover the check and radio entries. The class itself defines no link between
	 * neighbouring values beyond this ordering.
	 */
	public static final int abc_btn_check_material = 2130837507;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
	public static final int abc_btn_radio_material = 2130837510;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837513;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837514;
	public static final int abc_cab_background_internal_bg = 2130837515;
	public static final int abc_cab_background_top_material = 2130837516;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837517;
	public static final int abc_edit_text_material = 2130837518;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837519;
	public static final int abc_ic_clear_mtrl_alpha = 2130837520;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837521;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837522;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837523;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837524;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837525;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837526;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837527;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837528;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837529;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837530;
	public static final int abc_item_background_holo_dark = 2130837531;
	public static final int abc_item_background_holo_light = 2130837532;
	public static final int abc_list_divider_mtrl_alpha = 2130837533;
	public static final int abc_list_focused_holo = 2130837534;
	public static final int abc_list_longpressed_holo = 2130837535;
	public static final int abc_list_pressed_holo_dark = 2130837536;
	public static final int abc_list_pressed_holo_light = 2130837537;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837538;
	public static final int abc_list_selector_background_transition_holo_light = 2130837539;
	public static final int abc_list_selector_disabled_holo_dark = 2130837540;
	public static final int abc_list_selector_disabled_holo_light = 2130837541;
	public static final int abc_list_selector_holo_dark = 2130837542;
	public static final int abc_list_selector_holo_light = 2130837543;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837544;
	public static final int abc_popup_background_mtrl_mult = 2130837545;
	public static final int abc_spinner_mtrl_am_alpha = 2130837546;
	public static final int abc_switch_thumb_material = 2130837547;
	public static final int abc_switch_track_mtrl_alpha = 2130837548;
	public static final int abc_tab_indicator_material = 2130837549;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837550;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837551;
	public static final int abc_textfield_default_mtrl_alpha = 2130837552;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837553;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837554;
	public static final int abc_textfield_search_material = 2130837555;
	/**
	 * aminus and aplus come right after the last name with the abc_ prefix,
	 * abc_textfield_search_material at 2130837555. The sequence continues across prefixes without
	 * a gap: 2130837555 + 1 = 2130837556 and + 1 = 2130837557.
	 */
	public static final int aminus = 2130837556;
	public static final int aplus = 2130837557;
	public static final int arrow_right = 2130837558;
	public static final int arrow_up = 2130837559;
	public static final int back_button = 2130837560;
	public static final int back_button_menu = 2130837561;
	public static final int bg_bottom_btn = 2130837562;
	public static final int bg_bottom_btn_selected = 2130837563;
	public static final int bg_button_bottom_drawer = 2130837564;
	public static final int bg_button_facebook = 2130837565;
	public static final int bg_button_vodafone = 2130837566;
	public static final int bg_cell = 2130837567;
	public static final int bg_cell_black = 2130837568;
	public static final int bg_cell_gray_border = 2130837569;
	public static final int bg_cell_transparent = 2130837570;
	public static final int bg_filter_item = 2130837571;
	public static final int bg_filter_item_selected = 2130837572;
	public static final int bg_filter_item_selector = 2130837573;
	public static final int bg_focus_border = 2130837574;
	public static final int bg_gradient = 2130837575;
	public static final int bg_rectangle_button = 2130837576;
	public static final int bg_rounded_rect = 2130837577;
	public static final int bg_rounded_rect_clear_border = 2130837578;
	public static final int bg_social_button = 2130837579;
	public static final int button_alpha = 2130837580;
	public static final int cell_gradient_bottom = 2130837581;
	public static final int checkbox = 2130837582;
	public static final int checkbox_off = 2130837583;
	public static final int checkbox_on = 2130837584;
	public static final int chromecast_placeholder = 2130837585;
	public static final int circle = 2130837586;
	public static final int close = 2130837587;
	/**
	 * The com_facebook_ prefixed run starts here and spans 2130837588 to 2130837639, apart from
	 * one member. State variants of one base name, such as _focused, _normal and _pressed, sit
	 * next to each other with consecutive values: com_facebook_button_blue_focused is 2130837589,
	 * _normal is 2130837590 and _pressed is 2130837591.
	 */
	public static final int com_facebook_button_blue = 2130837588;
	public static final int com_facebook_button_blue_focused = 2130837589;
	public static final int com_facebook_button_blue_normal = 2130837590;
	public static final int com_facebook_button_blue_pressed = 2130837591;
	public static final int com_facebook_button_check = 2130837592;
	public static final int com_facebook_button_check_off = 2130837593;
	public static final int com_facebook_button_check_on = 2130837594;
	public static final int com_facebook_button_grey_focused = 2130837595;
	public static final int com_facebook_button_grey_normal = 2130837596;
	public static final int com_facebook_button_grey_pressed = 2130837597;
	public static final int com_facebook_button_like = 2130837598;
	public static final int com_facebook_button_like_background = 2130837599;
	public static final int com_facebook_button_like_background_selected = 2130837600;
	public static final int com_facebook_button_like_icon = 2130837601;
	public static final int com_facebook_button_like_icon_selected = 2130837602;
	public static final int com_facebook_button_like_pressed = 2130837603;
	public static final int com_facebook_button_like_selected = 2130837604;
	public static final int com_facebook_close = 2130837605;
	public static final int com_facebook_icon = 2130837606;
	public static final int com_facebook_inverse_icon = 2130837607;
	public static final int com_facebook_list_divider = 2130837608;
	public static final int com_facebook_list_section_header_background = 2130837609;
	public static final int com_facebook_loginbutton_blue = 2130837610;
	public static final int com_facebook_loginbutton_blue_focused = 2130837611;
	public static final int com_facebook_loginbutton_blue_normal = 2130837612;
	public static final int com_facebook_loginbutton_blue_pressed = 2130837613;
	public static final int com_facebook_loginbutton_silver = 2130837614;
	/**
	 * com_facebook_logo, 2130837615, is the last constant whose value is the base plus its
	 * zero-based list position, here 111.
	 */
	public static final int com_facebook_logo = 2130837615;
	/**
	 * This constant holds 2130837772, not the 2130837616 its sorted place would suggest. That is
	 * the largest value in the class, one above white_drawable on the last line. Its name fits in
	 * order with its neighbours while its number does not, so a value cannot be inferred from a
	 * name's place in this list. A new constant has to avoid 2130837772 as well as the contiguous
	 * run, since a repeated value would make two names refer to the same id.
	 */
	public static final int com_facebook_picker_default_separator_color = 2130837772;
	/**
	 * Numbering resumes here at 2130837616, directly after com_facebook_logo's 2130837615. From
	 * this line on, a constant's offset from the base is one less than its zero-based position:
	 * this entry is at position 113 with offset 112.
	 */
	public static final int com_facebook_picker_item_background = 2130837616;
	public static final int com_facebook_picker_list_focused = 2130837617;
	public static final int com_facebook_picker_list_longpressed = 2130837618;
	public static final int com_facebook_picker_list_pressed = 2130837619;
	public static final int com_facebook_picker_list_selector = 2130837620;
	public static final int com_facebook_picker_list_selector_background_transition = 2130837621;
	public static final int com_facebook_picker_list_selector_disabled = 2130837622;
	public static final int com_facebook_picker_magnifier = 2130837623;
	public static final int com_facebook_picker_top_button = 2130837624;
	public static final int com_facebook_place_default_icon = 2130837625;
	public static final int com_facebook_profile_default_icon = 2130837626;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837627;
	public static final int com_facebook_profile_picture_blank_square = 2130837628;
	public static final int com_facebook_tooltip_black_background = 2130837629;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837630;
	public static final int com_facebook_tooltip_black_topnub = 2130837631;
	public static final int com_facebook_tooltip_black_xout = 2130837632;
	public static final int com_facebook_tooltip_blue_background = 2130837633;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837634;
	public static final int com_facebook_tooltip_blue_topnub = 2130837635;
	public static final int com_facebook_tooltip_blue_xout = 2130837636;
	public static final int com_facebook_top_background = 2130837637;
	public static final int com_facebook_top_button = 2130837638;
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837639;
	/**
	 * The common_ prefixed run spans 2130837640 to 2130837665. Many of its sign-in entries come as
	 * _dark and _light pairs, and the suffix order puts _dark first. For example,
	 * common_signin_btn_icon_focus_dark is 2130837647 and common_signin_btn_icon_focus_light is
	 * 2130837648.
	 */
	public static final int common_full_open_on_phone = 2130837640;
	public static final int common_ic_googleplayservices = 2130837641;
	public static final int common_signin_btn_icon_dark = 2130837642;
	public static final int common_signin_btn_icon_disabled_dark = 2130837643;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837644;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837645;
	public static final int common_signin_btn_icon_disabled_light = 2130837646;
	public static final int common_signin_btn_icon_focus_dark = 2130837647;
	public static final int common_signin_btn_icon_focus_light = 2130837648;
	public static final int common_signin_btn_icon_light = 2130837649;
	public static final int common_signin_btn_icon_normal_dark = 2130837650;
	public static final int common_signin_btn_icon_normal_light = 2130837651;
	public static final int common_signin_btn_icon_pressed_dark = 2130837652;
	public static final int common_signin_btn_icon_pressed_light = 2130837653;
	public static final int common_signin_btn_text_dark = 2130837654;
	public static final int common_signin_btn_text_disabled_dark = 2130837655;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837656;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837657;
	public static final int common_signin_btn_text_disabled_light = 2130837658;
	public static final int common_signin_btn_text_focus_dark = 2130837659;
	public static final int common_signin_btn_text_focus_light = 2130837660;
	public static final int common_signin_btn_text_light = 2130837661;
	public static final int common_signin_btn_text_normal_dark = 2130837662;
	public static final int common_signin_btn_text_normal_light = 2130837663;
	public static final int common_signin_btn_text_pressed_dark = 2130837664;
	public static final int common_signin_btn_text_pressed_light = 2130837665;
	public static final int edit_box_bg = 2130837666;
	public static final int edit_icon = 2130837667;
	public static final int epg_left_arrow = 2130837668;
	public static final int epg_right_arrow = 2130837669;
	public static final int epg_right_bordered_background = 2130837670;
	public static final int favorites_remove = 2130837671;
	public static final int filter_check = 2130837672;
	public static final int green_mark = 2130837673;
	public static final int hd_icon_selector = 2130837674;
	/**
	 * hq and hq_selected, at 2130837675 and 2130837676, follow the same pattern as the other
	 * _selected names. The _selected name sorts directly after its base name, so it takes the next
	 * number.
	 */
	public static final int hq = 2130837675;
	public static final int hq_selected = 2130837676;
	public static final int ic_action_search = 2130837677;
	public static final int ic_launcher = 2130837678;
	public static final int ic_launcher_dev = 2130837679;
	public static final int ic_launcher_vodafone = 2130837680;
	public static final int ic_navigation_drawer = 2130837681;
	public static final int ic_plusone_medium_off_client = 2130837682;
	public static final int ic_plusone_small_off_client = 2130837683;
	public static final int ic_plusone_standard_off_client = 2130837684;
	public static final int ic_plusone_tall_off_client = 2130837685;
	public static final int info_icon = 2130837686;
	public static final int left_menu_background_pattern = 2130837687;
	public static final int left_menu_bg_repeat = 2130837688;
	public static final int left_menu_divider = 2130837689;
	public static final int left_menu_heart = 2130837690;
	public static final int left_menu_home = 2130837691;
	public static final int left_menu_item_background_nested = 2130837692;
	public static final int left_menu_power = 2130837693;
	public static final int logo_vodafone = 2130837694;
	public static final int logo_vodafone_no_text = 2130837695;
	public static final int md_episode_left = 2130837696;
	public static final int md_episode_right = 2130837697;
	public static final int md_green_mark = 2130837698;
	public static final int md_next = 2130837699;
	public static final int md_pause = 2130837700;
	public static final int md_play = 2130837701;
	public static final int md_prev = 2130837702;
	public static final int md_rounded_rect = 2130837703;
	public static final int md_rounded_rect_seenow = 2130837704;
	public static final int md_rounded_rect_seenow_seekbar = 2130837705;
	public static final int md_rounded_rect_tvr = 2130837706;
	public static final int md_rounded_rect_tvr_seekbar = 2130837707;
	public static final int messages_disclosure = 2130837708;
	/**
	 * The mr_ prefixed run spans 2130837709 to 2130837725. The numbered on_0, on_1 and on_2
	 * entries each come in _holo_dark and _holo_light forms, giving six consecutive values from
	 * 2130837718 to 2130837723. The plain on_holo pair follows at 2130837724 and 2130837725.
	 */
	public static final int mr_ic_audio_vol = 2130837709;
	public static final int mr_ic_media_route_connecting_holo_dark = 2130837710;
	public static final int mr_ic_media_route_connecting_holo_light = 2130837711;
	public static final int mr_ic_media_route_disabled_holo_dark = 2130837712;
	public static final int mr_ic_media_route_disabled_holo_light = 2130837713;
	public static final int mr_ic_media_route_holo_dark = 2130837714;
	public static final int mr_ic_media_route_holo_light = 2130837715;
	public static final int mr_ic_media_route_off_holo_dark = 2130837716;
	public static final int mr_ic_media_route_off_holo_light = 2130837717;
	public static final int mr_ic_media_route_on_0_holo_dark = 2130837718;
	public static final int mr_ic_media_route_on_0_holo_light = 2130837719;
	public static final int mr_ic_media_route_on_1_holo_dark = 2130837720;
	public static final int mr_ic_media_route_on_1_holo_light = 2130837721;
	public static final int mr_ic_media_route_on_2_holo_dark = 2130837722;
	public static final int mr_ic_media_route_on_2_holo_light = 2130837723;
	public static final int mr_ic_media_route_on_holo_dark = 2130837724;
	public static final int mr_ic_media_route_on_holo_light = 2130837725;
	public static final int next = 2130837726;
	public static final int next_button = 2130837727;
	public static final int notif_small_icon = 2130837728;
	public static final int overlay_close_button = 2130837729;
	public static final int package_button_selected = 2130837730;
	public static final int pause = 2130837731;
	public static final int phone_left_menu_search = 2130837732;
	public static final int phone_package_details_collapsed = 2130837733;
	public static final int phone_package_details_expanded = 2130837734;
	public static final int play = 2130837735;
	/**
	 * Phone and tablet forms of one name sit on consecutive values because _phone sorts before
	 * _tablet. For example, play_button_phone is 2130837736 and play_button_tablet is 2130837737.
	 * The same holds for the see_trailer pair and the three social_ button pairs further down.
	 */
	public static final int play_button_phone = 2130837736;
	public static final int play_button_tablet = 2130837737;
	public static final int play_seenow = 2130837738;
	public static final int powered_by_google_dark = 2130837739;
	public static final int powered_by_google_light = 2130837740;
	public static final int prev = 2130837741;
	public static final int radio_selected = 2130837742;
	public static final int redirect_background_selector = 2130837743;
	public static final int right_menu_img = 2130837744;
	public static final int see_trailer_button_phone = 2130837745;
	public static final int see_trailer_button_tablet = 2130837746;
	public static final int seek_bar_thumb = 2130837747;
	/**
	 * Names ending in _seenow and _tvrplus come in pairs for seek_bar_track and for seekbar. They
	 * hold 2130837748 and 2130837749, and 2130837750 and 2130837751, with _seenow first in each
	 * pair.
	 */
	public static final int seek_bar_track_seenow = 2130837748;
	public static final int seek_bar_track_tvrplus = 2130837749;
	public static final int seekbar_seenow = 2130837750;
	public static final int seekbar_tvrplus = 2130837751;
	public static final int seenow_triangle = 2130837752;
	public static final int social_facebook_button_phone = 2130837753;
	public static final int social_facebook_button_tablet = 2130837754;
	public static final int social_share_button_phone = 2130837755;
	public static final int social_share_button_tablet = 2130837756;
	public static final int social_twitter_button_phone = 2130837757;
	public static final int social_twitter_button_tablet = 2130837758;
	public static final int tablet_left_gradient = 2130837759;
	public static final int tablet_right_gradient = 2130837760;
	public static final int text_button_color_selector = 2130837761;
	public static final int transparent_pixel = 2130837762;
	public static final int tv_seenow_logo = 2130837763;
	/**
	 * The vpi__ run spans 2130837764 to 2130837770, with selected and unselected tab entries each
	 * in plain, _focused and _pressed forms. It ends one below white_drawable, so the contiguous
	 * run has no gap before its last member.
	 */
	public static final int vpi__tab_indicator = 2130837764;
	public static final int vpi__tab_selected_focused_holo = 2130837765;
	public static final int vpi__tab_selected_holo = 2130837766;
	public static final int vpi__tab_selected_pressed_holo = 2130837767;
	public static final int vpi__tab_unselected_focused_holo = 2130837768;
	public static final int vpi__tab_unselected_holo = 2130837769;
	public static final int vpi__tab_unselected_pressed_holo = 2130837770;
	/**
	 * white_drawable, 2130837771, closes the contiguous run. Since 2130837771 − 2130837504 = 267,
	 * the run holds 268 values, and with the one constant above it the class has 269 constants,
	 * each distinct. Every value stays below Integer.MAX_VALUE, 2147483647, so all are positive
	 * ints.
	 */
	public static final int white_drawable = 2130837771;
}

/*
 * Holds 159 named int constants and no methods, so nothing here runs or keeps state; other code
 * only reads the values by name. Each value is a compile-time constant, which Java copies into
 * every class that uses it when that class is compiled, so a changed value reaches a caller only
 * after the caller is rebuilt. All values share the high half 0x7F08, and together their low
 * halves fill 0x0000 through 0x009E exactly once each, with no gaps and no repeats, though the
 * declaration order jumps around within that range.
 */
package ro.garnerio.seenow.android;

/**
 * Declared final, so it cannot be subclassed; with no explicit constructor Java supplies a public
 * no-argument one, but an instance carries nothing of its own because every member is static.
 */
public final class ColorResources {	
	/**
	 * This group and the two after it take the consecutive values 0x17 through 0x27 in declaration
	 * order, each one more than the field before it; for example the second field here is
	 * 0x7F080018, the first plus one.
	 */
	public static final int vpi__background_holo_dark = 0x7F080017;
	public static final int vpi__background_holo_light = 0x7F080018;
	public static final int vpi__bright_foreground_holo_dark = 0x7F080019;
	public static final int vpi__bright_foreground_holo_light = 0x7F08001A;
	public static final int vpi__bright_foreground_disabled_holo_dark = 0x7F08001B;
	public static final int vpi__bright_foreground_disabled_holo_light = 0x7F08001C;
	public static final int vpi__bright_foreground_inverse_holo_dark = 0x7F08001D;
	public static final int vpi__bright_foreground_inverse_holo_light = 0x7F08001E;
	public static final int default_circle_indicator_fill_color = 0x7F08001F;
	public static final int default_circle_indicator_page_color = 0x7F080020;
	public static final int default_circle_indicator_stroke_color = 0x7F080021;
	public static final int default_line_indicator_selected_color = 0x7F080022;
	public static final int default_line_indicator_unselected_color = 0x7F080023;
	public static final int default_title_indicator_footer_color = 0x7F080024;
	public static final int default_title_indicator_selected_color = 0x7F080025;
	public static final int default_title_indicator_text_color = 0x7F080026;
	public static final int default_underline_indicator_selected_color = 0x7F080027;
	/**
	 * Declaration order and value order part here: 0x29 comes before 0x28, and 0x2B before 0x2A,
	 * so a new constant cannot be given the field above plus one without checking the whole class;
	 * the highest value in use is 0x7F08009E.
	 */
	public static final int abc_search_url_text_selected = 0x7F080029;
	public static final int abc_search_url_text_normal = 0x7F080028;
	public static final int abc_input_method_navigation_guard = 0x7F08002B;
	public static final int abc_search_url_text_pressed = 0x7F08002A;
	/**
	 * These four rise from 0x2C to 0x2F, the values left after the swapped pairs above.
	 */
	public static final int background_material_dark = 0x7F08002C;
	public static final int background_material_light = 0x7F08002D;
	public static final int background_floating_material_dark = 0x7F08002E;
	public static final int background_floating_material_light = 0x7F08002F;
	/**
	 * The eight text constants skip ahead to 0x4C through 0x53; the values 0x30 to 0x4B they pass
	 * over are taken by the fields that follow, so no value is shared.
	 */
	public static final int primary_text_default_material_light = 0x7F08004C;
	public static final int secondary_text_default_material_light = 0x7F08004D;
	public static final int primary_text_default_material_dark = 0x7F08004E;
	public static final int secondary_text_default_material_dark = 0x7F08004F;
	public static final int primary_text_disabled_material_light = 0x7F080050;
	public static final int secondary_text_disabled_material_light = 0x7F080051;
	public static final int primary_text_disabled_material_dark = 0x7F080052;
	public static final int secondary_text_disabled_material_dark = 0x7F080053;
	/**
	 * Pairs here are mostly declared light first while their values run dark first, e.g.
	 * primary_material_light is 0x31 and primary_material_dark is 0x30, but not every pair follows
	 * this: accent_material_light is 0x36 and accent_material_dark is 0x37, so pairing by adding
	 * or subtracting one does not hold across the block.
	 */
	public static final int primary_material_light = 0x7F080031;
	public static final int primary_material_dark = 0x7F080030;
	public static final int primary_dark_material_light = 0x7F080033;
	public static final int primary_dark_material_dark = 0x7F080032;
	public static final int ripple_material_light = 0x7F080035;
	public static final int ripple_material_dark = 0x7F080034;
	public static final int button_material_light = 0x7F080039;
	public static final int button_material_dark = 0x7F080038;
	public static final int bright_foreground_disabled_material_dark = 0x7F08003E;
	public static final int bright_foreground_disabled_material_light = 0x7F08003F;
	public static final int bright_foreground_inverse_material_dark = 0x7F080040;
	public static final int bright_foreground_inverse_material_light = 0x7F080041;
	public static final int accent_material_light = 0x7F080036;
	public static final int accent_material_dark = 0x7F080037;
	public static final int bright_foreground_material_light = 0x7F08003D;
	public static final int bright_foreground_material_dark = 0x7F08003C;
	public static final int hint_foreground_material_light = 0x7F080047;
	public static final int hint_foreground_material_dark = 0x7F080046;
	public static final int dim_foreground_material_light = 0x7F080043;
	public static final int dim_foreground_material_dark = 0x7F080042;
	public static final int dim_foreground_disabled_material_light = 0x7F080045;
	public static final int dim_foreground_disabled_material_dark = 0x7F080044;
	public static final int highlighted_text_material_light = 0x7F080049;
	public static final int highlighted_text_material_dark = 0x7F080048;
	public static final int link_text_material_light = 0x7F08004B;
	public static final int link_text_material_dark = 0x7F08004A;
	public static final int switch_thumb_normal_material_light = 0x7F08003B;
	public static final int switch_thumb_normal_material_dark = 0x7F08003A;
	/**
	 * These fields resume right after the text block at 0x54 and rise by one through 0x60.
	 */
	public static final int material_deep_teal_200 = 0x7F080054;
	public static final int material_deep_teal_500 = 0x7F080055;
	public static final int material_blue_grey_800 = 0x7F080056;
	public static final int material_blue_grey_900 = 0x7F080057;
	public static final int material_blue_grey_950 = 0x7F080058;
	public static final int transparent = 0x7F080059;
	public static final int black = 0x7F08005A;
	public static final int overlay = 0x7F08005B;
	public static final int overlay_less = 0x7F08005C;
	public static final int shadow = 0x7F08005D;
	public static final int red = 0x7F08005E;
	public static final int dimmed = 0x7F08005F;
	public static final int hq_off = 0x7F080060;
	/**
	 * Three fields in descending order, 0x63, 0x62, 0x61; after them the run resumes at 0x64 and
	 * rises through 0x76, with the pairs 0x69/0x68 and 0x70/0x6F declared swapped.
	 */
	public static final int white = 0x7F080063;
	public static final int text_shadow = 0x7F080062;
	public static final int text_color = 0x7F080061;
	public static final int redirect_normal = 0x7F080064;
	public static final int redirect_pressed = 0x7F080065;
	public static final int base_brand = 0x7F080066;
	public static final int base_brand_selected = 0x7F080067;
	public static final int seenow_selected = 0x7F080069;
	public static final int seenow = 0x7F080068;
	public static final int tvr = 0x7F08006A;
	public static final int tvr_selected = 0x7F08006B;
	/**
	 * Only the int value is used where a constant is read, so two fields with the same value would
	 * be interchangeable, and in a switch over these constants they would be rejected as duplicate
	 * case labels; every value in the class is currently distinct.
	 */
	public static final int com_facebook_picker_search_bar_background = 0x7F08006C;
	public static final int com_facebook_picker_search_bar_text = 0x7F08006D;
	public static final int com_facebook_blue = 0x7F08006E;
	public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7F080070;
	public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7F08006F;
	public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7F080071;
	public static final int com_facebook_loginview_text_color = 0x7F080072;
	public static final int com_facebook_likeview_text_color = 0x7F080073;
	public static final int com_facebook_likebutton_text_color = 0x7F080074;
	public static final int com_facebook_likeboxcountview_border_color = 0x7F080075;
	public static final int com_facebook_likeboxcountview_text_color = 0x7F080076;
	/**
	 * Values continue from 0x77; image_placeholder at 0x7D precedes highlight_title_bar at 0x7C,
	 * and from separator at 0x7E the run rises without gaps to 0x8F.
	 */
	public static final int vodafone = 0x7F080077;
	public static final int vodafone_pressed = 0x7F080078;
	public static final int facebook = 0x7F080079;
	public static final int facebook_pressed = 0x7F08007A;
	public static final int seenow_background = 0x7F08007B;
	public static final int image_placeholder = 0x7F08007D;
	public static final int highlight_title_bar = 0x7F08007C;
	public static final int separator = 0x7F08007E;
	public static final int nested = 0x7F08007F;
	public static final int title = 0x7F080080;
	public static final int seenow_50 = 0x7F080081;
	public static final int seenow_pressed = 0x7F080082;
	public static final int seenow_focused = 0x7F080083;
	public static final int border = 0x7F080084;
	public static final int border_pressed = 0x7F080085;
	public static final int border_focused = 0x7F080086;
	public static final int light_gray = 0x7F080087;
	public static final int green = 0x7F080088;
	public static final int purple = 0x7F080089;
	public static final int movie_details_color_imdb = 0x7F08008A;
	public static final int movie_details_color_separator = 0x7F08008B;
	public static final int filter_categories_color_pink = 0x7F08008C;
	public static final int filter_categories_bg_color_grey = 0x7F08008D;
	public static final int filter_categories_bg_color_darkgrey = 0x7F08008E;
	public static final int filter_categories_delimiter = 0x7F08008F;
	/**
	 * Nine values, 0x90 through 0x98 in order, which sit just below the final block at the end of
	 * the class.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7F080090;
	public static final int abc_background_cache_hint_selector_material_light = 0x7F080091;
	public static final int abc_primary_text_disable_only_material_dark = 0x7F080092;
	public static final int abc_primary_text_disable_only_material_light = 0x7F080093;
	public static final int abc_primary_text_material_dark = 0x7F080094;
	public static final int abc_primary_text_material_light = 0x7F080095;
	public static final int abc_search_url_text = 0x7F080096;
	public static final int abc_secondary_text_material_dark = 0x7F080097;
	public static final int abc_secondary_text_material_light = 0x7F080098;
	/**
	 * The lowest values start here, 0x7F080000 through 0x7F080007 in order, so the start of the
	 * range is declared near the end of the class rather than first.
	 */
	public static final int common_signin_btn_dark_text_default = 0x7F080000;
	public static final int common_signin_btn_dark_text_pressed = 0x7F080001;
	public static final int common_signin_btn_dark_text_disabled = 0x7F080002;
	public static final int common_signin_btn_dark_text_focused = 0x7F080003;
	public static final int common_signin_btn_light_text_default = 0x7F080004;
	public static final int common_signin_btn_light_text_pressed = 0x7F080005;
	public static final int common_signin_btn_light_text_disabled = 0x7F080006;
	public static final int common_signin_btn_light_text_focused = 0x7F080007;
	/**
	 * These thirteen take 0x0A through 0x16 in mixed order, e.g. 0x0F, then 0x0A, then 0x10; with
	 * the two fields after them, which take 0x09 and 0x08, they fill the gap between the block
	 * above and the first field of the class at 0x17.
	 */
	public static final int wallet_bright_foreground_disabled_holo_light = 0x7F08000F;
	public static final int wallet_bright_foreground_holo_dark = 0x7F08000A;
	public static final int wallet_bright_foreground_holo_light = 0x7F080010;
	public static final int wallet_dim_foreground_holo_dark = 0x7F08000B;
	public static final int wallet_dim_foreground_disabled_holo_dark = 0x7F08000C;
	public static final int wallet_dim_foreground_inverse_holo_dark = 0x7F08000D;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7F08000E;
	public static final int wallet_hint_foreground_holo_light = 0x7F080011;
	public static final int wallet_hint_foreground_holo_dark = 0x7F080012;
	public static final int wallet_highlighted_text_holo_light = 0x7F080013;
	public static final int wallet_highlighted_text_holo_dark = 0x7F080014;
	public static final int wallet_holo_blue_light = 0x7F080015;
	public static final int wallet_link_text_light = 0x7F080016;
	public static final int common_action_bar_splitter = 0x7F080009;
	public static final int common_signin_btn_default_background = 0x7F080008;
	/**
	 * The last six fields hold the highest values, 0x99 through 0x9E; a new constant that must not
	 * collide with any existing one needs a value outside 0x7F080000 to 0x7F08009E.
	 */
	public static final int common_signin_btn_text_dark = 0x7F080099;
	public static final int common_signin_btn_text_light = 0x7F08009A;
	public static final int vpi__dark_theme = 0x7F08009B;
	public static final int vpi__light_theme = 0x7F08009C;
	public static final int wallet_primary_text_holo_light = 0x7F08009D;
	public static final int wallet_secondary_text_holo_dark = 0x7F08009E;
}

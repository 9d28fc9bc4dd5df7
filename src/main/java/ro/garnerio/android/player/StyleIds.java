package ro.garnerio.android.player;

import ro.garnerio.seenow.android.R;

/**
 * Themes of the player, as the resource build numbers them.
 */
public final class StyleIds {
	public static final int PlayerTheme = R.style.PlayerTheme;
	public static final int PlayerTheme_Seenow = R.style.PlayerTheme_Seenow;
	public static final int PlayerTheme_TVR = R.style.PlayerTheme_TVR;
}

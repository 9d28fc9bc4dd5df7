package ro.garnerio.android.player;

import ro.garnerio.seenow.android.R;

/**
 * Theme attributes of the player, as the resource build numbers them.
 */
public final class AttrIds {
	public static final int brandedBgSelector = R.attr.brandedBgSelector;
	public static final int brandedColor = R.attr.brandedColor;
}

package ro.garnerio.android.player;

import ro.garnerio.seenow.android.R;

/**
 * Dimension resources of the player, as the resource build numbers them.
 */
public final class DimenIds {
	public static final int circle_thickness = R.dimen.circle_thickness;
}

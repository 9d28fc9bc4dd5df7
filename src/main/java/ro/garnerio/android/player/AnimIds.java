package ro.garnerio.android.player;

import ro.garnerio.seenow.android.R;

/**
 * Animation resources of the player, as the resource build numbers them.
 */
public final class AnimIds {
	public static final int rotate_compat = R.anim.rotate_compat;
}

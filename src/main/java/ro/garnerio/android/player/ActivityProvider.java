/*
 * Single-method contract for obtaining an Activity from whatever implements it.
 */
package ro.garnerio.android.player;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}

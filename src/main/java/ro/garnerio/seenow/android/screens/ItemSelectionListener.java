/*
 * Callback that receives the BaseFragment chosen when an item is selected.
 */
package ro.garnerio.seenow.android.screens;

import ro.garnerio.seenow.android.BaseFragment;

public interface ItemSelectionListener {
	void onItemSelected(BaseFragment selectedFragment);
}

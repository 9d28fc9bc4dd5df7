/*
 * Click handler for a menu item. It always hides the popup, and only for action id 3 does it also
 * open the item, passing along the item's URL_KEY boolean.
 */
package ro.garnerio.seenow.android.screens;

import android.view.View;

import org.json.JSONObject;

import ro.garnerio.seenow.android.AppGlobal;

class MenuItemClickListener implements View.OnClickListener {
	
	final RootActivity activity;
	private final int actionId;
	private final JSONObject item;

	MenuItemClickListener(RootActivity activity, int actionId, JSONObject item) {
		this.activity = activity;
		this.actionId = actionId;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.hidePopup(false, false);
		if (actionId == 3) {
			activity.openItem(item,
					item.optBoolean(AppGlobal.URL_KEY));
		}
	}
}

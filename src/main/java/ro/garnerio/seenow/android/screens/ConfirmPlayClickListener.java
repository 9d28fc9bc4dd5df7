/*
 * Dialog button handler that, when clicked, first reports the stored content id through
 * HttpHelper.notifyContent and then asks the owning RootActivity to open the player with the item,
 * its list position, the list and the from-beginning flag. Every value is captured at
 * construction, so the click acts on the state current when the dialog was built.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class ConfirmPlayClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;
	private final String contentId;
	private final JSONObject item;
	private final int position;
	private final JSONArray list;
	private final boolean fromBeginning;
	ConfirmPlayClickListener(RootActivity activity,
			String contentId,
			JSONObject item,
			int position,
			JSONArray list,
			boolean fromBeginning) {
		this.activity = activity;
		this.contentId = contentId;
		this.item = item;
		this.position = position;
		this.list = list;
		this.fromBeginning = fromBeginning;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The notification goes out before the player opens, and both run for any button index
		// passed in which.
		HttpHelper.notifyContent(contentId);
		activity.openPlayer(item, position, list, fromBeginning);
	}

}

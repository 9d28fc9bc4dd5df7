/*
 * Click handler that first hides the RootActivity popup. With an externalUrl key it opens that URL
 * in whatever app handles ACTION_VIEW; otherwise it navigates inside the app from the same JSON.
 */
package ro.garnerio.seenow.android.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class ExternalLinkClickListener implements View.OnClickListener {

	final RootActivity activity;
	private final JSONObject linkData;

	ExternalLinkClickListener(RootActivity activity, JSONObject linkData) {
		this.activity = activity;
		this.linkData = linkData;
	}

	@Override
	public void onClick(View v) {
		activity.hidePopup(true, false);
		if (linkData.has("externalUrl")) {
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(linkData.optString("externalUrl")));
			activity.startActivity(intent);
		} else {
			activity.navigateFromJson(linkData, null, true, true);
		}
	}

}

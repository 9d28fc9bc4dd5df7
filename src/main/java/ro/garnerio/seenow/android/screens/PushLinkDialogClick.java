/*
 * Confirm-button handler for a push notification dialog: it marks the push message read and passes
 * the server's JSON payload to the activity's navigateFromJson, reaching the activity through the
 * PushLinkTask that created it.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import org.json.JSONObject;

import ro.garnerio.seenow.android.AppGlobal;

class PushLinkDialogClick implements DialogInterface.OnClickListener {
	final PushLinkTask pushTask;
	private final String pushId;
	private final JSONObject payload;
	PushLinkDialogClick(PushLinkTask pushTask, String pushId, JSONObject payload) {
		this.pushTask = pushTask;
		this.pushId = pushId;
		this.payload = payload;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppGlobal.markMessageRead(pushId);
        pushTask.activity.navigateFromJson(payload, null, true, true);
	}

}

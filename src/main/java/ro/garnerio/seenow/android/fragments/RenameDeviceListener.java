/*
 * Keeps a reference to the dialog's EditText and reads it only when the button is pressed, so the
 * name sent is whatever was typed last.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppLog;

/**
 * Dialog button handler that posts the typed name to the URL held in deviceId, then reloads the
 * screen once the server has it.
 */
class RenameDeviceListener implements DialogInterface.OnClickListener
{
	final DeviceLimitScreen screen;

	RenameDeviceListener(DeviceLimitScreen deviceLimitScreen,
			EditText newName, String renameUrl) {
		this.screen = deviceLimitScreen;
		this.nameInput = newName;
		deviceId = renameUrl;
	}

	private final EditText nameInput;
	private final String deviceId;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The form carries the single parameter newDeviceName; e.g. typing Kitchen TV sends that
		// text under newDeviceName to the URL in deviceId.
		List<NameValuePair> params = new ArrayList<>();
		String newDeviceName = nameInput.getText().toString();
		params.add(new BasicNameValuePair("newDeviceName", newDeviceName));
		// The post runs inside onClick itself, so loadData starts only after fetchPostString
		// returns; unlike the add and delete handlers, this one does not call needsReload.
		HttpHelper.fetchPostString(deviceId, params);
		AppLog.logDebug(screen.logTag,
				"Device name was changed to: " + nameInput.getText().toString());
		screen.loadData();
	}
}

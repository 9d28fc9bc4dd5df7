/*
 * Dialog button handler that requests the URL held in deviceId. After the request returns it has
 * its DeviceLimitScreen load its data again, logs the addition, and marks the screen as needing a
 * reload.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.DialogInterface;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppLog;

class AddDeviceListener implements DialogInterface.OnClickListener
{
	AddDeviceListener(DeviceLimitScreen deviceLimitScreen,
			String addDeviceUrl)
	{
		this.screen = deviceLimitScreen;
		this.deviceId = addDeviceUrl;
	}

	final DeviceLimitScreen screen;
	private final String deviceId;

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// The request runs inside onClick itself, so loadData starts only after fetchStringDefault
		// has returned.
		HttpHelper.fetchStringDefault(deviceId);
		screen.loadData();
		AppLog.logDebug(screen.logTag, "Current device was added.");
		screen.needsReload();
	}
}

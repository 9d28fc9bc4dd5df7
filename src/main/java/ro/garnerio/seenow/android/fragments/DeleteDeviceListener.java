/*
 * Dialog button handler that requests the URL held in deviceId, then has the owning
 * DeviceLimitScreen load its data again and mark itself as needing a reload; the flow is that of
 * AddDeviceListener without the log line.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.DialogInterface;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class DeleteDeviceListener implements DialogInterface.OnClickListener
{
	final DeviceLimitScreen screen;
	private final String deviceId;

	DeleteDeviceListener(DeviceLimitScreen deviceLimitScreen, String deviceId) {
		this.screen = deviceLimitScreen;
		this.deviceId = deviceId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpHelper.fetchStringDefault(deviceId);
		screen.loadData();
		screen.needsReload();
	}
}

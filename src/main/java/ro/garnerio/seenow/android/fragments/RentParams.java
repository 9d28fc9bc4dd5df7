/*
 * Reads rent, external and confirm settings from one JSON object into public fields. optString
 * yields an empty string and optInt yields zero for absent keys, so no field is null and an empty
 * value marks absence.
 */
package ro.garnerio.seenow.android.fragments;

import org.json.JSONObject;

public class RentParams {

	public String rentUrl;
	public String rentUrlAutoRenew;
	public String rentMessage;

	public String externalUrl;
	public String externalUrlAutoRenew;
	public String externalPendingUrl;

	public String confirmMessage;
	public String confirmButton;
	public String confirmUrl;
	public int confirmViewType;

	final RentFragment owner;
	
	public RentParams(RentFragment owner, JSONObject json) {
		this.owner = owner;
		
		rentUrl = json.optString("rentURL");
		rentUrlAutoRenew = json.optString("rentURLAutoRenew");
		rentMessage = json.optString("rentMessage");

		externalUrl = json.optString("vodafoneExternalURL");
		externalUrlAutoRenew = json.optString("vodafoneExternalURLAutoRenew");
		externalPendingUrl = json.optString("vodafonePendingURL");

		confirmMessage = json.optString("confirmMessage");
		confirmButton = json.optString("confirmButton");
		confirmUrl = json.optString("confirmUrl");
		confirmViewType = json.optInt("confirmViewType");
	}

	/**
	 * True only when the button, message and confirm URL are all non-empty; confirmViewType is not
	 * checked.
	 */
	public boolean isConfirmable() {
		return (confirmButton.length() > 0 && confirmMessage.length() > 0 && confirmUrl.length() > 0);
	}
}

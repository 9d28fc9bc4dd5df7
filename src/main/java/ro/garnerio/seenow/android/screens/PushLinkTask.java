/*
 * Background task that turns a push notification id into a navigation payload: doInBackground
 * fetches JSON from the push check URL off the main thread, and onPostExecute, back on the main
 * thread, either shows a confirmation dialog with the push title and message or navigates at once.
 * When the dialog offers "See", a PushLinkDialogClick holding the same JSON marks the message read
 * and navigates.
 */
package ro.garnerio.seenow.android.screens;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

class PushLinkTask extends AsyncTask<Void, Void, JSONObject>
{
	final RootActivity activity;
	private final String pushId;
	private final boolean showConfirm;
	private final String title;
	private final String message;
	PushLinkTask(RootActivity activity, String pushId, boolean showConfirm, String title,
			String message) {
		this.activity = activity;
		this.pushId = pushId;
		this.showConfirm = showConfirm;
		this.title = title;
		this.message = message;
	}
	
    @Override
    protected JSONObject doInBackground(Void... params) {
        // The push id is appended as the pnid query parameter as it stands, without URL encoding.
        String checkUrl = AppGlobal.pushNotificationCheckUrl + "?pnid=" + pushId;
        return HttpHelper.fetchDirectJsonObjectDefault(checkUrl);
    }

    @Override
    protected void onPostExecute(JSONObject result) {

        // A missing viewType counts as 0 and a missing dataUrl becomes an empty string, so both
        // tests below treat absence as no direct target.
        int viewType = result.optInt("viewType", 0);
        String dataUrl = result.optString("dataUrl");

        AppLog.logDebug("Root", "[PN] dataURL=" + dataUrl);

        if (showConfirm) {

            // dataUrl is left in popupExtra, the same field RentBuyClickListener later passes to
            // setPin.
            activity.popupExtra = dataUrl;

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(title);
            alert.setMessage(message);
            // Without a usable view target the dialog offers "See" only when the payload has a
            // playURL; otherwise it is an OK-only message that navigates nothing and leaves the
            // message unread.
            if (viewType == 0 || dataUrl.isEmpty()) {
                if (result.has("playURL")) {
                    alert.setPositiveButton(LocalizedString.SEE.getText(), new PushLinkDialogClick(this, pushId,
                    		result));
                    alert.setNegativeButton(LocalizedString.CANCEL.getText(), null);
                } else {
                    alert.setNeutralButton(LocalizedString.OK.getText(), null);
                }
            } else {
                alert.setPositiveButton(LocalizedString.SEE.getText(), new PushLinkDialogClick(this, pushId,
                		result));
                alert.setNegativeButton(LocalizedString.CANCEL.getText(), null);
            }

            alert.show();
        } else {
            //try to perform blind navigation
            AppLog.logDebug("Root", "[PN] try to perform blind navigation");
            activity.navigateFromJson(result, null, true, true);
        }
    }
}

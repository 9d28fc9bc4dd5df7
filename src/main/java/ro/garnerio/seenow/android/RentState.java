/*
 * Holds the rent status, URLs and messages for one item, filled from a JSON response by
 * updateFromJson or partly by setVodafoneUrlsAndMessage, and turns that status into actions on a
 * RootActivity. startBuy dispatches on status to a numbered dialog, a navigation or
 * startVodafoneRent. startVodafoneRent shows a dialog whose buttons hand off to
 * VodafoneRentClickListener and VodafoneCancelClickListener, which keep a reference to this object
 * and read its package-private URL fields at click time. isFree, isAnonim and isNotAvailable
 * answer queries on the same status string.
 */
package ro.garnerio.seenow.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.screens.RootActivity;

public class RentState {

    /**
     * Starts empty; an empty status counts as free in isFree and matches no branch of startBuy.
     */
    String status = "";
    String rentPageUrl = "";
    String rentUrl = "";
    public String rentMessage = "";
    public String anonimMessage = "";
    String vodafoneExternalUrl = "";
    String vodafonePendingUrl = "";

    /**
     * Leaves status and the rent URLs unchanged, so startBuy's branch still follows the last
     * updateFromJson.
     */
    public void setVodafoneUrlsAndMessage(String externalUrl, String pendingUrl, String message) {
        vodafoneExternalUrl = externalUrl;
        vodafonePendingUrl = pendingUrl;
        rentMessage = message;
    }

    public void updateFromJson(JSONObject json) {
        if (json == null) {
            // A null response clears every field to "", since optString returns "" for a missing
            // key; status "" then makes isFree return true.
            json = new JSONObject();
        }
        rentPageUrl = json.optString("rentPageURL");
        rentUrl = json.optString("rentURL");
        rentMessage = json.optString("rentMessage");
        status = json.optString("status");
        anonimMessage = json.optString("anonimMessage");
        vodafoneExternalUrl = json.optString("vodafoneExternalURL");
        vodafonePendingUrl = json.optString("vodafonePendingURL");
    }

    public void startBuy(final RootActivity activity) {
        if (activity == null) {
            AppLog.logError("RentState", "cannot startBuy in null context.");
            return;
        }
        // Any other status, such as "free", "rented" or "", makes this call do nothing.
        if (status.equals("nocredit")) {
            activity.showDialog(30);
        } else if (status.equals("notrented")) {
            // Both values are stored before the path is chosen, so they are in place whichever of
            // the three branches runs.
            activity.popupMessage = rentMessage;
            activity.popupExtra = rentUrl;
            // both Vodafone URLs present: pay through Vodafone
            if (!HttpHelper.isEmpty(vodafoneExternalUrl) && !HttpHelper.isEmpty(vodafonePendingUrl)) {
                startVodafoneRent(activity, false);
            } else if (rentPageUrl != null && rentPageUrl.length() > 0) {
                activity.navigate(105, rentPageUrl);
            } else {
                activity.showDialog(31);
            }
        } else if (status.equals("anonim")) {
            activity.popupMessage = anonimMessage;
            // The logged-in flag is cleared before dialog 32 is requested.
            AppGlobal.setLoggedIn(false);
            activity.showDialog(32);
        } else if (status.equals("notavailable")) {
            activity.popupMessage = rentMessage;
            activity.showDialog(33);
        }
    }

    public void startVodafoneRent(final RootActivity activity, final boolean stopPlayerOnClick) {
        if (activity == null) {
            AppLog.logError("RentState", "cannot startVodafoneRent");
            return;
        }

        LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpv.gravity = Gravity.CENTER_VERTICAL;
        // Truncation happens before doubling: scaleX 1.25 gives (int) 12.5 = 12, then 24 px, not
        // 25.
        int buttonPadding_sides = (int) (activity.screenInfo.scaleX * 10.0) * 2;
        int buttonPadding_vertical = (int) (activity.screenInfo.scaleY * 10.0);
        TextView customTitle = new TextView(activity);
        customTitle.setText(LocalizedString.BUY_WITH.getText() + " ");
        customTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        Drawable logo = activity.getResources().getDrawable(DrawableResources.logo_vodafone);
        // setCompoundDrawables draws with the bounds already on the drawable, so without this the
        // logo would have zero size; at scale 1.0 it is 177 by 34 px after 34.5 is truncated.
        logo.setBounds(new Rect(0, 0, (int) (177.0 * activity.screenInfo.scaleX), (int) (34.5 * activity.screenInfo.scaleY)));
        customTitle.setCompoundDrawables(null, null, logo, null);

        customTitle.setPadding(buttonPadding_sides, buttonPadding_vertical, buttonPadding_sides, buttonPadding_vertical);
        customTitle.setCompoundDrawablePadding(0);
        customTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        customTitle.setBackgroundColor(Color.TRANSPARENT);

        // Being cancelable, the dialog can be dismissed with back, which runs neither button
        // listener.
        AlertDialog vodafoneRentDialog = new AlertDialog.Builder(activity).setCustomTitle(customTitle)
                .setMessage(Html.fromHtml(rentMessage))
                .setPositiveButton(LocalizedString.YES.getText(),
                        new VodafoneRentClickListener(this, stopPlayerOnClick, activity))
                .setNeutralButton(LocalizedString.CANCEL.getText(), new VodafoneCancelClickListener(this, activity))
                .setCancelable(true).create();
        // show() must come first: the window width set next and the message view looked up below
        // exist only once the dialog has been built.
        vodafoneRentDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(vodafoneRentDialog.getWindow().getAttributes());
        // At density 2.0, 350 dp is 700 px, so on a 600 px wide screen the dialog gets 600 px.
        lp.width = (int) Math.min(350.0f * activity.getResources().getDisplayMetrics().density,
                activity.getResources().getDisplayMetrics().widthPixels);
        vodafoneRentDialog.getWindow().setAttributes(lp);
        TextView message = (TextView) vodafoneRentDialog.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public boolean isFree() {
        // Comparison is case-sensitive, so a status such as "Free" does not count as free.
        if (status.length() == 0 || status.equals("free") || status.equals("rented")) {
            return true;
        }
        return false;
    }

    public boolean isAnonim() {
        if (status.equals("anonim")) {
            return true;
        }
        return false;
    }

    public boolean isNotAvailable() {
        if (status.equals("notavailable")) {
            return true;
        }
        return false;
    }
}

/*
 * Tells the server in the background that a push message was read by requesting the mark-as-read
 * URL with the message id as the pnid parameter.
 */
package ro.garnerio.seenow.android;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class MarkMessageReadTask extends AsyncTask<Void, Void, Void> {

    private final String messageId;

    MarkMessageReadTask(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // Encoding stops ids that contain spaces or '&' from breaking the query. UTF-8 is
            // always supported, so the catch is not reached in practice.
            String encodedId = URLEncoder.encode(messageId, "utf-8");
            HttpHelper.fetchDirectStringDefault(AppGlobal.markAsReadUrl + "?pnid=" + encodedId);
        } catch (UnsupportedEncodingException e) {
            AppLog.logError("Global", "markMessageAsRead failed");
        }
        return null;
    }
}

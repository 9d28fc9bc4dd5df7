/*
 * Registers the device for push notifications in the background. It stores the value returned by
 * the platform call in AppGlobal.pushRegistrationId. When both that value and the token URL are
 * non-empty, it posts the value as the pntoken parameter. Nothing in the UI is touched.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

/**
 * A background(async) task to register the device for push notifications, no UI interaction is done
 */
class PushTokenTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    final AppGlobal host;

    PushTokenTask(
            AppGlobal appGlobal,
            Activity activity) {
        host = appGlobal;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            AppGlobal.pushRegistrationId = com.google.android.gms.b.a_2.a(activity.getApplicationContext()).a("YOUR_GCM_SENDER_ID");
            // With no id there is nothing to send, and with no token URL there is nowhere to send
            // it.
            if (!HttpHelper.isEmpty(AppGlobal.pushRegistrationId) && !HttpHelper.isEmpty(AppGlobal.pushNotificationTokenUrl)) {
                List<NameValuePair> arguments = new ArrayList<NameValuePair>();
                BasicNameValuePair vEntry = new BasicNameValuePair("pntoken", AppGlobal.pushRegistrationId);
                arguments.add(vEntry);
                HttpHelper.postInBackground(AppGlobal.pushNotificationTokenUrl, arguments);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}

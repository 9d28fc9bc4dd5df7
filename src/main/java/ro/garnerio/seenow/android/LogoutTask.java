/*
 * Logs the user out. The logout URL is requested in the background and its response is ignored.
 * Then, on the main thread, the session flags and Facebook tokens are cleared, the event is
 * tracked, preferences are saved and the host reloads its screens.
 */
package ro.garnerio.seenow.android;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.Session;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.fragments.VodafoneAssociatePhone;

class LogoutTask extends AsyncTask<Void, Void, Void> {

    final AccountApi host;
    private final String logoutUrl;
    private final Context appContext;

    LogoutTask(AccountApi host, String logoutUrl, Context appContext) {
        this.host = host;
        this.logoutUrl = logoutUrl;
        this.appContext = appContext;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHelper.fetchDirectStringDefault(logoutUrl);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        VodafoneAssociatePhone.resetState();
        // The flags are cleared before writePreferences so that the saved preferences hold the
        // logged-out state, and reloadScreens runs last so the screens see it.
        AppGlobal.setLoggedIn(false);
        AppGlobal.setRememberMe(false);
        AppGlobal.setRememberFacebook(false);
        Session session = Session.getActiveSession();
        if (session != null) session.closeAndClearTokenInformation();
        AppGlobal.trackEvent(appContext, "Logout", "submit", "", 0L, "");
        AppGlobal.writePreferences(appContext);
        host.reloadScreens();
    }
}

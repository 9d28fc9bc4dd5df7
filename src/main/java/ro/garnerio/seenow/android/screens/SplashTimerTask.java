/*
 * Background task that loads the configuration through AppGlobal. It then sleeps so the splash
 * stays up at least splashDuration ms from splashStartTime. On the UI thread it either shows the
 * error dialog or navigates on.
 */
package ro.garnerio.seenow.android.screens;

import android.os.AsyncTask;
import android.view.WindowManager;

import ro.garnerio.seenow.android.AppLog;

class SplashTimerTask extends AsyncTask<Void, Void, Boolean> {

	final SplashScreen splashScreen;

	SplashTimerTask(SplashScreen splashSceen) {
		this.splashScreen = splashSceen;
	}

	// Loads the configuration, then keeps the splash visible for the rest of its duration.
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean retval = true;
		boolean configLoaded = splashScreen.appState.initializeAndLoad(splashScreen);
		if (!configLoaded) {
			retval = false;
		} else {
			long neededTime = System.currentTimeMillis()
					- splashScreen.splashStartTime;
			AppLog.logDebug("SplashScreen",
					"Splash already visible for :" + neededTime);
			// Example: with a duration of 3000 and 1200 ms already elapsed, it sleeps 1800 ms. At
			// 3000 ms or more elapsed, it does not sleep.
			if (neededTime < splashScreen.splashDuration) {
				try {
					long toSleep = splashScreen.splashDuration - neededTime;
					if (toSleep > 0) {
						AppLog.logDebug("SplashScreen",
								"Will sleep " + toSleep);
						Thread.sleep(toSleep);
					}
				} catch (InterruptedException ie) {
					AppLog.logWarning("SplashScreen",
							"Cannot sleep.");
				}
			}
		}
		return Boolean.valueOf(retval);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Cleared first so the next onResume, such as one triggered by the retry button, can start
		// a fresh task.
		splashScreen.timerTask = null;
		if (!(result.booleanValue())) {
			try {
				splashScreen.showDialog(0);
			} catch (WindowManager.BadTokenException bte) {
				splashScreen.finish();
			}
		} else {
			splashScreen.navigateOnStart();
		}
	}
}

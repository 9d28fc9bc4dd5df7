/*
 * Runs a language switch off the UI thread. Translations are fetched in the background. Then, on
 * the UI thread, it clears the screen's loading flag, hides the work indicator, refreshes the
 * menu, records the refresh time, resets the screens and shows home.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;

class LanguageChangeTask extends AsyncTask<Void, Integer, Void> {
    final LanguageScreen screen;

    LanguageChangeTask(LanguageScreen screen) {
        this.screen = screen;
    }

    protected Void changeLanguage(Void... voids) {
        this.screen.app.fetchTranslations(this.screen.activity);
        return null;
    }

    protected void onLanguageChanged(Void nothing) {

        this.screen.loading = false;
        this.screen.activity.hideWorkIndicator();
        this.screen.activity.refreshMenu();
        this.screen.activity.lastRefreshTime = System.nanoTime();
        this.screen.activity.resetScreens();
        this.screen.activity.showHome();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return this.changeLanguage(voids);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        this.onLanguageChanged(nothing);
    }
}

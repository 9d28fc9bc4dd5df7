/*
 * Handles taps on home carousel items. It logs the position, then passes the clicked view's JSON
 * tag to the activity for navigation, with the home screen as the second argument.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

import ro.garnerio.seenow.android.AppLog;

class CarouselItemClickListener implements AdapterView.OnItemClickListener {
    final HomeScreen home;
    private final HomeScreen homeScreen;

    CarouselItemClickListener(HomeScreen home, HomeScreen homeScreen) {
        this.home = home;
        this.homeScreen = homeScreen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.logDebug(this.home.logTag, "Coverflow item clicked " + position + " navigationDetails=" + view.getTag());
        // The tag is the banner JSON object that HomeScreen.onBindImage attached to the image
        // view.
        this.home.activity.navigateTo((JSONObject) view.getTag(), this.homeScreen);
    }
}

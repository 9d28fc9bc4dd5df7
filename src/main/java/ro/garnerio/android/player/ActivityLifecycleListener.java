package ro.garnerio.android.player;

import android.app.Activity;

/**
 * Each callback gets the activity whose lifecycle step occurred.
 */
public interface ActivityLifecycleListener
{
	void onStart2(Activity activity);
	void onStop2(Activity activity);
	void onCreate2(Activity activity);
}

/*
 * Callbacks a listener gets when an activity starts, stops or restarts.
 */
package ro.garnerio.android.player;

import android.app.Activity;

public interface ActivityLifecycleListener
{
	void onActivityStarted(Activity activity);
	void onActivityStopped(Activity activity);
	void onActivityRestarted(Activity activity);
}

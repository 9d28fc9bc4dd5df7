package ro.garnerio.seenow.android.screens;

/**
 * Callbacks for when something is shown and for when it is dismissed.
 */
public interface ActionCallbacks {
	void onShown();

	void onDismissed();
}

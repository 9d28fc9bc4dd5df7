package ro.garnerio.seenow.android.screens;

/**
 * Callbacks for getActivity and for when something is dismissed.
 */
public interface ActionCallbacks {
	void getActivity();

	void onDismissed();
}

package ro.garnerio.seenow.android.screens;

import android.app.Activity;
import android.os.Bundle;

import ro.garnerio.seenow.android.AppLog;

/**
 * Base activity for the screens; logs the concrete class on creation.
 */
public class BaseScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logInfo("ALEX", "Clasa = " + this.getClass().getCanonicalName());
	}
}

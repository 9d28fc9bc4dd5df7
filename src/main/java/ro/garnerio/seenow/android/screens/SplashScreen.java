/*
 * Launcher activity that shows the brand splash while SplashTimerTask loads the configuration,
 * then routes to the update screen, a deep-linked page or RootActivity. onResume starts the timer
 * task only when none is pending. The task clears timerTask when it finishes, so a retry through
 * onResume starts a new one. A failed load shows a dialog offering retry or exit. A Facebook
 * UiLifecycleHelper receives each lifecycle event, and reported screen sizes are stored in
 * AppGlobal and written to preferences.
 */
package ro.garnerio.seenow.android.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.UiLifecycleHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import ro.garnerio.android.commonlibrary.OnSizeChangedListener;
import ro.garnerio.android.commonlibrary.SizeChangeView;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.FacebookDialogCallback;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

/**
 * Splash screen of the application, shown while the configuration is loaded.
 */
public class SplashScreen extends BaseScreen implements OnSizeChangedListener {

	/**
	 * Assigned in onCreate. SplashTimerTask loads the configuration through it, and size updates
	 * are skipped while it is null.
	 */
	AppGlobal appState;
	AsyncTask<Void, Void, Boolean> timerTask;
	private UiLifecycleHelper facebookHelper;
	SizeChangeView commonHelper;
	/**
	 * Set by showSplashImage, and SplashTimerTask measures elapsed splash time from it. While it
	 * is still 0, the elapsed time is huge, so no extra wait happens.
	 */
	long splashStartTime = 0;
	ImageView splashImage;
	/**
	 * Minimum splash time in milliseconds. showSplashImage sets it to 0 when no brand splash URL
	 * is configured.
	 */
	int splashDuration = 3000;

	/**
	 * Opens the update screen if an update is required. Otherwise opens the
	 * page given by a "seenow" scheme link, or the RootActivity for a standard
	 * start.
	 */
	final void navigateOnStart() {
		if (AppGlobal.needsUpdate) {
			startActivity(new Intent(this.getApplicationContext(),
					UpdateScreen.class));
		} else {
			try {
				Uri schemeUri = getIntent().getData();
				if (schemeUri != null
						&& "seenow".equals(schemeUri.getScheme())
						&& !schemeUri.getPathSegments().isEmpty()) {
					List<String> schemeComp = schemeUri.getPathSegments();
					String dataKind = schemeUri.getHost();
					int typeToOpen = Integer.parseInt(dataKind);
					String pageUrl = URLDecoder.decode(schemeComp.get(0), "UTF-8");
					AppLog.logDebug("SplashScreen", "Creating root silently");
					startActivity(AppGlobal.createRootIntent(
							this.getApplication(), pageUrl, typeToOpen));
					AppLog.logDebug("SplashScreen",
							"Opening through seenow scheme");
					// Returning here skips the standard RootActivity start below.
					finish();
					return;
				}
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				AppLog.logError("SplashScreen",
						" Parsing seenow scheme failed ");
			}
			AppLog.logDebug("SplashScreen", "Standard opening");
			startActivity(new Intent(this.getApplication(),
					RootActivity.class));
		}
		finish();
	}

	/**
	 * Shows the brand splash image if one is configured; otherwise no splash
	 * delay is applied.
	 */
	public void showSplashImage() {
		splashStartTime = System.currentTimeMillis();
		if (AppGlobal.brandSplashUrl.length() > 0) {
			splashImage.post(new SplashImageRunnable(this));
		} else {
			splashDuration = 0;
		}
	}

	private int screenWidth, screenHeight;

	@Override
	public void onSizeChanged(int newWidth, int newHeight) {
		screenWidth = newWidth;
		screenHeight = newHeight;
		// Sizes are kept in fields even without appState, so onResume can store them later.
		if (appState != null) {
			appState.setScreenSize(screenWidth, screenHeight);
			AppGlobal.writePreferences(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialogCallback());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		facebookHelper = new UiLifecycleHelper(this, null);
		facebookHelper.onCreate(savedInstanceState);
		
		// A launcher start while the task already has a root activity just closes the splash
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				AppLog.logDebug("SplashScreen",
						"!!! SplashScreen is not the root. Finishing SplashScreen instead of going ahead.");
				finish();
				return;
			}
		}

		setContentView(LayoutIds.screen_splash);
		appState = AppGlobal.getInstance(this);
		splashImage = (ImageView) findViewById(ViewIds.splash_image);
		commonHelper = SizeChangeView.attachTo(this, this);
		com.purplebrain.adbuddiz.sdk.a_2.a(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LocalizedString.ERROR.getText());
		builder.setMessage(LocalizedString.SERVER_COMMUNICATION_FAIL.getText());
		builder.setPositiveButton(LocalizedString.RECHARGE.getText(),
				new RetryDialogListener(this));
		builder.setNeutralButton(LocalizedString.BACK.getText(),
				new ExitDialogListener(this));
		return builder.create();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		facebookHelper.onResume();
		// Re-stores the last reported size on each resume. A zero width or height means no size
		// has been reported yet.
		if ((screenWidth != 0) && (screenHeight != 0) && (appState != null)) {
			appState.setScreenSize(screenWidth, screenHeight);
			AppGlobal.writePreferences(this);
		}

		// Only one timer task is pending at a time. Retries rely on SplashTimerTask setting
		// timerTask back to null.
		if (timerTask == null) {
			timerTask = new SplashTimerTask(this);
			timerTask.execute();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);

	}

}

package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.LoginScreen;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.server.StandInServer;

/** Starts the server stand-in for a test class, points the app at it and starts the app. */
public abstract class ServerTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0, new File("stubs/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The activities a test started; they end with it, so none lays out in the next test. */
	private static final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void pointAtServer() {
		setConfigUrl(server.getBase() + "/config");
		// The device's own id, which every device has.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@After
	public void endActivities() {
		for (ActivityController<?> controller : started) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyEnded) {
				// The app finished it itself.
			}
		}
		started.clear();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		return controller.setup().get();
	}

	static void setConfigUrl(String url) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AppGlobal", 0).edit().putString("config_url", url).commit();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("condition not reached", condition.call());
	}

	/** Starts the splash screen with the intent and returns the intent it goes on with. */
	static Intent startFrom(Intent launch) throws Exception {
		final SplashScreen splash = start(SplashScreen.class, launch);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	static RootActivity openRoot(Intent intent) throws Exception {
		final RootActivity root = start(RootActivity.class, intent);
		waitFor(() -> root.leftMenuAdapter.getCount() > 0);
		return root;
	}

	/** Starts the app from its launcher and returns its main screen with the menu loaded. */
	static RootActivity openApp() throws Exception {
		return openRoot(startFrom(new Intent(Intent.ACTION_MAIN)));
	}

	/** Opens a movie's page, as its cell does, and waits for its title. */
	static RootActivity openMovie(final RootActivity root, String id) throws Exception {
		root.navigate(2, server.getBase() + "/movie/" + id);
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment
				&& ((TextView) root.getCurrentFragment().findChildView(ViewIds.mini_title)).getText().length() > 0);
		return root;
	}

	static int menuIndex(RootActivity root, String title) {
		for (int i = 0; i < root.leftMenuAdapter.getCount(); i++) {
			if (title.equals(root.leftMenuAdapter.getItem(i).title)) {
				return i;
			}
		}
		return -1;
	}

	static void tapMenu(RootActivity root, String title) {
		ListView list = (ListView) root.findViewById(R.id.left_drawer_list);
		root.leftMenuAdapter.getView(menuIndex(root, title), null, list).performClick();
	}

	/** Taps the menu's login entry and waits for the login screen. */
	static RootActivity openLogin(final RootActivity root) throws Exception {
		tapMenu(root, "Log in");
		waitFor(() -> root.getCurrentFragment() instanceof LoginScreen);
		return root;
	}

	static void logIn(final RootActivity root, String email, String password) throws Exception {
		openLogin(root);
		LoginScreen login = (LoginScreen) root.getCurrentFragment();
		((EditText) login.findChildView(ViewIds.login_email_edit)).setText(email);
		((EditText) login.findChildView(ViewIds.login_pass_edit)).setText(password);
		login.findChildView(ViewIds.login_main_button).performClick();
	}

	/** The text of the audio service's notification, or "" while it shows none. */
	static String notificationText() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(3818593);
		return shown == null ? "" : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** A finger's tap on the middle of the view, given to its window as a touch comes; a second later it counts as a tap. */
	static void touch(View view) {
		android.graphics.Rect shown = new android.graphics.Rect();
		view.getGlobalVisibleRect(shown);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The first view in the tree under the given one that matches, or null. */
	static View findView(View view, java.util.function.Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findView(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Covers three message paths: tapping a listed message, a pushed message delivered by broadcast,
 * and push registration. Each push test registers a PushNotificationReceiver for exactly the
 * action it sends. In the tap test, the third row is unread, tapping it opens the terms screen,
 * and after back the reloaded list shows it read. In the push test, the notification's wrapped
 * intent starts the root activity, whose dialog leads to the target once accepted.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.PushNotificationReceiver;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.MessagesFragment;
import ro.garnerio.seenow.android.fragments.TermsFragment;

/** Messages: a tapped one is marked read, opens its target and the list reloads; a pushed one opens its target. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTestBase {


	/**
	 * The lookup is repeated on every call because navigation replaces the current fragment and
	 * its list.
	 */
	private static ListView list(RootActivity root) {
		return (ListView) root.getCurrentFragment().findChildView(ViewIds.messages_list);
	}

	@Test
	public void tapMarksReadOpensTheTargetAndReloads() throws Exception {
		final RootActivity root = openApp();
		root.navigate(20, server.getBase() + "/messages");
		// A child count of three means the rows are laid out, which getChildAt later needs, and
		// not merely present in the adapter.
		waitFor(() -> root.getCurrentFragment() instanceof MessagesFragment && list(root).getChildCount() == 3);
		// Checking that the row is unread first means the later read flag can only come from the
		// tap.
		assertFalse(((JSONObject) list(root).getAdapter().getItem(2)).optBoolean("read"));

		list(root).getChildAt(2).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
		root.onBackPressed();
		// Only a reload from the server can bring the row back with its read flag set, so this
		// wait proves the list was fetched again.
		waitFor(() -> root.getCurrentFragment() instanceof MessagesFragment && list(root).getAdapter().getCount() == 3
				&& ((JSONObject) list(root).getAdapter().getItem(2)).optBoolean("read"));
	}

	@Test
	public void pushShowsANotificationThatOpensItsTarget() throws Exception {
		openApp();
		Context context = RuntimeEnvironment.getApplication();
		// The push service hands its message to the receiver as an ordered broadcast.
		context.registerReceiver(new PushNotificationReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
		context.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("pnid", "m1").putExtra("notificationTitle", "Welcome").putExtra("notificationMessage", "Read the help."), null);
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver posts the notification off the test's thread, so the test waits until the
		// notification manager's shadow holds one.
		waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getNotification(0);
		// The saved intent is the one the notification's PendingIntent wraps, so starting it
		// stands in for the user tapping the notification.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("m1", opened.getStringExtra("pnid"));

		final RootActivity root = start(RootActivity.class, opened);
		// The target opens only after the positive button of the dialog the activity shows.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
	}

	@Test
	public void registrationStoresTheIdAndPostsIt() throws Exception {
		openApp();
		Context context = RuntimeEnvironment.getApplication();
		context.registerReceiver(new PushNotificationReceiver(), new IntentFilter("com.google.android.c2dm.intent.REGISTRATION"));
		// Registration is a plain broadcast; the wait holds until the id reaches the server, after
		// which it must also be kept in AppGlobal.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-7"));
		waitFor(() -> server.hasPushToken("token-7"));
		assertEquals("token-7", AppGlobal.getPushId());
	}
}

/*
 * Logs in, opens My account through the menu and its Devices card, then makes three changes to the
 * device list in a fixed order. Each change is confirmed on the latest alert dialog and checked
 * against the list of device titles. Adding this device gives two rows, renaming row 1 turns "This
 * device" into "Tablet", and removing row 0 leaves only "Tablet". All helpers skip the list's
 * header views, so index 0 is the first device.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.DeviceLimitScreen;
import ro.garnerio.seenow.android.fragments.MyAccountFragment;

/** My account and its devices: authorise this device, rename one, remove one. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends ServerTestBase {

	/** The device names the list shows. */
	private static List<String> devices(RootActivity root) {
		ListView list = (ListView) root.getCurrentFragment().findChildView(ViewIds.device_limit_list);
		List<String> names = new ArrayList<>();
		// With header views, ListView's adapter counts them first: one header and two devices give
		// a count of 3, and the loop reads positions 1 and 2.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			names.add(((JSONObject) list.getAdapter().getItem(i)).optString("title"));
		}
		return names;
	}

	private static View row(RootActivity root, int index) {
		ListView list = (ListView) root.getCurrentFragment().findChildView(ViewIds.device_limit_list);
		// getView builds a new row view from the adapter instead of returning the one on screen,
		// and it is offset past the headers in the same way as devices.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static void confirm() {
		// This always acts on the most recent dialog, so it must be called right after the action
		// that opens one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void devicesAreAuthorisedRenamedAndRemovedFromMyAccount() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "bob@example.com", "bobpass");
		// The wait also needs the menu entry to exist, because tapMenu looks it up by its title.
		waitFor(() -> AppGlobal.isLoggedIn() && menuIndex(root, "My account") >= 0);
		tapMenu(root, "My account");
		waitFor(() -> root.getCurrentFragment() instanceof MyAccountFragment
				&& ((GridView) root.getCurrentFragment().findChildView(ViewIds.myaccount_grid)).getAdapter().getCount() == 2);
		GridView grid = (GridView) root.getCurrentFragment().findChildView(ViewIds.myaccount_grid);
		// Card 0 must be the Devices card, as the next assertion checks.
		View devicesCard = grid.getAdapter().getView(0, null, grid);
		assertEquals("Devices", ((TextView) devicesCard.findViewById(ViewIds.item_myaccount_title)).getText().toString());
		devicesCard.performClick();
		waitFor(() -> root.getCurrentFragment() instanceof DeviceLimitScreen && devices(root).size() == 1);

		root.getCurrentFragment().findChildView(ViewIds.device_limit_add_button).performClick();
		confirm();
		waitFor(() -> devices(root).equals(java.util.Arrays.asList("Phone", "This device")));

		// The rename control is found by its tag, the rename URL built from the id at the end of
		// the device's editURL.
		row(root, 1).findViewWithTag(server.getBase() + "/devices/rename/" + editId(root, 1)).performClick();
		// The rename dialog's field is the first EditText under its decor view, and confirm then
		// submits the new name.
		findEdit(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).setText("Tablet");
		confirm();
		waitFor(() -> devices(root).equals(java.util.Arrays.asList("Phone", "Tablet")));

		row(root, 0).findViewById(101).performClick();
		assertEquals("Remove Phone?", shadowOfMessage());
		confirm();
		waitFor(() -> devices(root).equals(java.util.Arrays.asList("Tablet")));
	}

	private static String editId(RootActivity root, int index) {
		ListView list = (ListView) root.getCurrentFragment().findChildView(ViewIds.device_limit_list);
		String url = ((JSONObject) list.getAdapter().getItem(index + list.getHeaderViewsCount())).optString("editURL");
		// Takes the text after the last slash, so "a/b/42" gives "42"; a URL with no slash is
		// returned whole, since -1 + 1 is 0.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private static String shadowOfMessage() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static EditText findEdit(View view) {
		return (EditText) findView(view, v -> v instanceof EditText);
	}
}

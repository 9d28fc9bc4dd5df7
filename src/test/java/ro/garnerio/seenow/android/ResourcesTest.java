/*
 * Inflates the splash layout through its id constant, then checks two things: the splash image id
 * finds an ImageView in it, and the app_name string id resolves to the entry name app_name.
 */
package ro.garnerio.seenow.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources carry the ids the code's constants pin. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void splashResourcesHaveThePinnedIds() {
		Context context = RuntimeEnvironment.getApplication();
		// The layout is inflated with no parent, which is enough for findViewById on the returned
		// tree.
		View splash = LayoutInflater.from(context).inflate(LayoutIds.screen_splash, null);
		assertTrue(splash.findViewById(ViewIds.splash_image) instanceof ImageView);
		assertEquals("app_name", context.getResources().getResourceEntryName(StringIds.app_name));
	}
}

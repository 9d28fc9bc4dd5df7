package ro.garnerio.seenow.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import ro.garnerio.seenow.android.screens.SplashScreen;
import ro.garnerio.seenow.server.StandInServer;

/**
 * The README's start command: the server stand-in, then the app from its launcher intent (or the
 * link given with -Dlink=seenow://..., where {base} stands for the server's address) under Robolectric, as far as the app goes by itself. It
 * prints the visible text of the screen it reaches and saves a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/data"));
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("AppGlobal", 0).edit()
					.putString("config_url", server.getBase() + "/config").commit();
			// The device's own id, which every device has.
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
			String link = System.getProperty("link", "");
			Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					: new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("{base}", URLEncoder.encode(server.getBase(), "UTF-8"))));
			Activity activity = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
			// Follows every activity the app starts, for up to 15 seconds.
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					activity = Robolectric.buildActivity(type, next).setup().get();
				}
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getSimpleName());
			printText(root);
			Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			File file = new File("target/screen.png");
			try (OutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i));
			}
		}
	}
}

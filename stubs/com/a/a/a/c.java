/*
 * Stand-in for the page-ad manager that the app bundled under this obfuscated name. Ads are an
 * outside service that is not rebuilt here: no ad is ever loaded, so the ad view stays empty and
 * the screen goes on.
 */
package com.a.a.a;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class c {

	public c(Activity activity) {
	}

	/** Initialises the manager. */
	public void a() {
	}

	/** Shows the ads of the listed kinds in the view; there are none. */
	public void a(ArrayList<String> what, LinearLayout view) {
	}

	/** Resumes the ads. */
	public void b() {
	}

	/** Pauses the ads. */
	public void e() {
	}
}

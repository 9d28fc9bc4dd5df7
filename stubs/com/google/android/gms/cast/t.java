/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

/** Media metadata: string and int values by key, and images. */
public class t {
	private final Bundle values = new Bundle();
	private final List<WebImage> images = new ArrayList<WebImage>();

	public t(int mediaType) {
	}

	public void a(String key, String value) {
		values.putString(key, value);
	}

	public void a(String key, int value) {
		values.putInt(key, value);
	}

	public void a(WebImage image) {
		images.add(image);
	}

	public String a(String key) {
		return values.getString(key);
	}

	public boolean d() {
		return !images.isEmpty();
	}

	public List<WebImage> c() {
		return images;
	}
}

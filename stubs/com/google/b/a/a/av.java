/*
 * Stand-in for the Google Analytics v3 hit builder that the app bundled under this obfuscated name.
 * Analytics is an outside service that is not rebuilt here: the builder only collects its fields.
 */
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class av {
	private final Map<String, String> fields = new HashMap<String, String>();

	/** A builder for a screen view hit. */
	public static av b() {
		return new av();
	}

	/** Sets one hit field, such as "&cd" for the screen name. */
	public av a(String name, String value) {
		fields.put(name, value);
		return this;
	}

	/** The hit's fields. */
	public Map<String, String> a() {
		return fields;
	}
}

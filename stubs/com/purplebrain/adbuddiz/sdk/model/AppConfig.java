/*
 * Stand-in for the AdBuddiz app config (the ad SDK is not served). No config is ever downloaded
 * here, so none is stored and none loads; the fields are the ones the core reads.
 */
package com.purplebrain.adbuddiz.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	public long fetchedAt;
	public long expiryMillis;
	public long appId;
	public float tabletThreshold = 7.0f;
	public String urlTemplate = "";
	public List<String> blacklist = new ArrayList<String>();
	public List<AdZone> zones = new ArrayList<AdZone>();
	private boolean crossPromo;

	/** The stored config: none is ever stored here. */
	public static AppConfig load() {
		return null;
	}

	public void parse(String configString) throws JSONException {
		JSONObject json = new JSONObject(configString);
		fetchedAt = System.currentTimeMillis();
		expiryMillis = json.optLong("expiry");
		appId = json.optLong("appId");
		urlTemplate = json.optString("urlTemplate");
		crossPromo = json.optBoolean("crossPromo");
		JSONArray list = json.optJSONArray("blacklist");
		for (int i = 0; list != null && i < list.length(); i++) {
			blacklist.add(list.getString(i));
		}
	}

	/** Keeps the config for the next start: nothing is kept here. */
	public void store() {
	}

	public boolean isExpired() {
		return System.currentTimeMillis() - fetchedAt > expiryMillis;
	}

	public boolean isCrossPromo() {
		return crossPromo;
	}
}

/*
 * Keeps per-day and running ad display counters in a SharedPreferences file, with an in-memory
 * cache in front of it. Reads go through getCounter, which loads a key from preferences once
 * (default 0) and then serves the cached Integer. Writes go through saveCounter, which updates the
 * cache and preferences together so the two stay equal. Daily methods call ensureToday first, and
 * it zeroes the daily keys when the stored day time differs from Clock.now(). recordDisplay bumps
 * the per-zone and total counters and, in cross-promo mode, advances a counter that cycles through
 * the configured zone count.
 */
package com.purplebrain.adbuddiz.sdk.core;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.purplebrain.adbuddiz.sdk.AppContext;
import com.purplebrain.adbuddiz.sdk.model.AdZone;
import com.purplebrain.adbuddiz.sdk.model.AppConfig;
import com.purplebrain.adbuddiz.sdk.core.device.ManifestUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdStats {

    /**
     * Stored day marker, loaded lazily from the "today" preference by loadToday; it is null until
     * the first daily call.
     */
    private static Date today;

    /**
     * Key-to-Integer cache shared by every counter method; it is a raw map, so entries must be
     * Integer or the cast in getCounter fails.
     */
    private static Map counterCache = new HashMap();

    public static int getTodayTotal() {
        ensureToday();
        return getCounter("toto");
    }

    private static int getZoneCounter(AdZone zone, String prefix) {
        return getCounter(prefix + zone.id);
    }

    /**
     * A cached 0 counts as a real value, so only a key missing from the cache triggers a
     * preference read.
     */
    private static int getCounter(String key) {
        Integer cachedValue = (Integer) counterCache.get(key);
        if (cachedValue == null) {
            cachedValue = loadCounter(key);
            counterCache.put(key, cachedValue);
        }
        return cachedValue;
    }

    /**
     * Commits on each call, so each of the several calls in recordDisplay writes to storage
     * immediately.
     */
    private static void saveCounter(SharedPreferences.Editor editor, String key, int newValue) {
        counterCache.put(key, newValue);
        editor.putInt(key, newValue);
        editor.commit();
    }

    @SuppressLint("NewApi")
    public static void recordDisplay(AdZone zone) {
        ensureToday();

        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("ABZ-stats", 0).edit();

        // Per-zone keys are the prefix plus zone.id; todi_ counts are daily and zeroed by
        // resetDailyCounters, while toti_ counts are not.
        saveCounter(editor, "todi_" + zone.id,  getTodayDisplays(zone) + 1);
        saveCounter(editor, "toti_" + zone.id,  getTodayImpressions(zone) + 1);

        saveCounter(editor, "toto",  getTodayTotal() + 1);

        AppConfig config = ConfigManager.getInstance().getConfig();
        if (config.isCrossPromo()) {
            // "c" cycles from 1 up to the zone count: with 3 zones and c at 3, c goes back to 1
            // and both cr and crto grow by one; with c at 1 it becomes 2.
            if (getShownCount() >= config.zones.size()) {
                saveCounter(editor, "c", 1);
                saveCounter(editor, "crto", getCrtoCount() + 1);
                saveCounter(editor, "cr", getCrCount() + 1);
            } else {
                saveCounter(editor, "c", getShownCount() + 1);
            }
        }
        editor.commit();
    }

    public static int getShownCount() {
        return getCounter("c");
    }

    public static int getTodayDisplays(AdZone zone) {
        ensureToday();
        return getZoneCounter(zone, "todi_");
    }

    private static int loadCounter(String key) {
        return AppContext.getContext().getSharedPreferences("ABZ-stats", 0).getInt(key, 0);
    }

    /**
     * Reads without ensureToday, and resetDailyCounters never zeroes toti_ keys, so this value
     * keeps growing across days.
     */
    public static int getTodayImpressions(AdZone zone) {
        return getZoneCounter(zone, "toti_");
    }

    /**
     * Zeroes only the cross-promo cycle counters; daily and per-zone counts are left as they are.
     */
    public static void resetCounters() {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("ABZ-stats", 0).edit();
        saveCounter(editor, "c", 0);
        saveCounter(editor, "cr", 0);
        saveCounter(editor, "crto", 0);
        editor.commit();
    }

    public static int getCrCount() {
        return getCounter("cr");
    }

    public static int getCrtoCount() {
        return getCounter("crto");
    }

    /**
     * Returns true only when a stored "tm" flag exists and differs from the app's current
     * debuggable state; the first call stores the flag and returns false. In every branch the
     * stored flag ends equal to the current state.
     */
    public static boolean updateTrackingFlag() {
        boolean tracking = ManifestUtils.isDebuggable(AppContext.getContext());
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences("ABZ-stats", 0);
        if (!preferences.contains("tm")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("tm", tracking);
            editor.commit();
            return false;
        }
        if (preferences.getBoolean("tm", false) != tracking){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("tm", tracking);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Returns true on first run (no stored key) or when the manifest key differs from the stored
     * one, and saves the current key in both cases; an unchanged key returns false without
     * writing.
     */
    public static boolean hasPublisherKeyChanged() {
        String currentPublisherKey = ManifestUtils.getPublisherKey(AppContext.getContext());
        SharedPreferences preferences =  AppContext.getContext().getSharedPreferences("ABZ-stats", 0);
        String lastPublisherKey = preferences.getString("LAST_PUBLISHER_KEY", null);
        if (lastPublisherKey == null || !lastPublisherKey.equals(currentPublisherKey)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LAST_PUBLISHER_KEY", currentPublisherKey);
            editor.commit();
            return true;
        }
        return false;
    }

    private static void ensureToday() {
        loadToday();
        // Has the date changed?
        if (today.getTime() != Clock.now().getTime()) {
            // Resets first, then stores Clock.now() in memory and under "today" so later calls
            // compare against the new time.
            resetDailyCounters();
            today = Clock.now();
            SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("ABZ-stats", 0).edit();
            editor.putLong("today", today.getTime());
            editor.commit();
        }
    }

    private static void loadToday() {
        if (today == null) {
            SharedPreferences preferences = AppContext.getContext().getSharedPreferences("ABZ-stats", 0);

            // On first use the current time is stored, then read back below into the cached Date.
            if (!preferences.contains("today")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("today", Clock.now().getTime());
                editor.commit();
            }
            today = new Date(preferences.getLong("today", 0));
        }
    }

    /**
     * Only todi_ keys already present in preferences are found by this scan. toto and crto are
     * zeroed in both stores, while toti_, c and cr keep their values.
     */
    private static void resetDailyCounters() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("ABZ-stats", 0);
        SharedPreferences.Editor editor = prefs.edit();
        Map preferencesMap = prefs.getAll();
        for (Object o : preferencesMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (((String) entry.getKey()).startsWith("todi_")) {
                editor.putInt((String) entry.getKey(), 0);
                counterCache.put(entry.getKey(), 0);
            }
        }
        editor.putInt("toto", 0);
        counterCache.put("toto", 0);
        editor.putInt("crto", 0);
        counterCache.put("crto", 0);
        editor.commit();
    }
}

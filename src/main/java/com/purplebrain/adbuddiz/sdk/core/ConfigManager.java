/*
 * Holds the single app configuration, loaded lazily from local storage and refreshed from the
 * network when stale. getInstance returns one shared manager, while the config and the last
 * network error code live in static fields; every instance method is synchronized on that one
 * manager. refreshConfig either starts a download, whose onConfigReceived callback parses and
 * stores the result and restarts the ad dispatcher, or restarts the dispatcher directly when the
 * stored config is still fresh. getConfigError turns manifest checks, the last error code and the
 * config state into one error value.
 */
package com.purplebrain.adbuddiz.sdk.core;

import com.purplebrain.adbuddiz.sdk.AppContext;
import com.purplebrain.adbuddiz.sdk.SdkError;
import com.purplebrain.adbuddiz.sdk.net.ConfigDownloader;
import com.purplebrain.adbuddiz.sdk.net.ConfigListener;
import com.purplebrain.adbuddiz.sdk.model.AppConfig;
import com.purplebrain.adbuddiz.sdk.core.device.ManifestUtils;

import java.util.Date;

import org.json.JSONException;

public class ConfigManager implements ConfigListener {

    private static ConfigManager instance;
    private static AppConfig config;
    private static Integer errorCode;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private synchronized void storeConfig(String configString) throws JSONException {
        if (getConfig() == null) {
            config = new AppConfig();
        }
        config.parse(configString);
        config.store();
    }

    /**
     * Stale when missing, older than expiryMillis, or dated in the future: fetchedAt 10000 ms,
     * expiry 3600000 ms and now 3700000 ms give an age of 3690000, so the config counts as
     * expired.
     */
    private synchronized boolean isConfigExpired() {
        return getConfig() == null
                || new Date().getTime() - getConfig().fetchedAt > getConfig().expiryMillis
                || getConfig().fetchedAt > System.currentTimeMillis();
    }

    private synchronized void fetchConfig() {
        ConfigDownloader configDownloader = new ConfigDownloader();
        configDownloader.setListener(this);
        configDownloader.start();
    }

    // ConfigListener
    @Override
    public synchronized void setErrorCode(int errorCode) {
        // Writes the static field through this; the value stays until the downloader reports
        // another code.
        this.errorCode = errorCode;
    }

    @Override
    public synchronized void onConfigReceived(String configString) throws JSONException {
        storeConfig(configString);
        AdDispatcher.reset();
        AdDispatcher.start();
    }

    public synchronized AppConfig getConfig() {
        if (config == null) {
            config = AppConfig.load();
        }
        return config;
    }

    public synchronized boolean isBlacklisted(String appId) {
        return getConfig().blacklist.contains(appId);
    }

    public synchronized SdkError getConfigError() {
        SdkError error = null;
        // Checks run in a fixed order and the first match wins, so a missing permission hides
        // every network or config error.
        if (!ManifestUtils.hasPermission(AppContext.getContext(), "INTERNET")) {
            error = SdkError.MISSING_INTERNET_PERMISSION_IN_MANIFEST;
        } else if (ManifestUtils.getPublisherKey(AppContext.getContext()) == null) {
            error = SdkError.MISSING_PUBLISHER_KEY_IN_MANIFEST;
        } else if (errorCode != null && errorCode == -1) {
            error = SdkError.NO_NETWORK_AVAILABLE;
        } else if (errorCode != null && errorCode == 403) {
            error = SdkError.INVALID_PUBLISHER_KEY;
        } else {
            AppConfig config = getConfig();
            if (config == null) {
                error = SdkError.CONFIG_NOT_READY;
            } else if (config.isExpired()) {
                error = SdkError.CONFIG_EXPIRED;
            }
        }
        return error;
    }

    public synchronized void refreshConfig() {
        if (isConfigExpired()) {
            fetchConfig();
        } else {
            AdDispatcher.start();
        }
    }

    public synchronized void forceUpdate() {
        fetchConfig();
    }

}

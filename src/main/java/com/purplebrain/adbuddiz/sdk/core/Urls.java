/*
 * Builds the endpoint URLs: a fixed configuration address, an ad request URL that UrlBuilder fills
 * from the template in the current config, and impression and click addresses ending in the
 * configured appId. Every method except getConfigUrl needs a loaded config.
 */
package com.purplebrain.adbuddiz.sdk.core;

import com.purplebrain.adbuddiz.sdk.model.AdZone;
import com.purplebrain.adbuddiz.sdk.model.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;

public class Urls {

    public static URL getConfigUrl() throws MalformedURLException {
        return new URL("https://sdk.adbuddiz.com/sdk/v1/updateConf");
    }

    public static URL getAdRequestUrl(AdZone adZone, RequestParams requestParams) throws MalformedURLException {
        String urlTemplate = ConfigManager.getInstance().getConfig().urlTemplate;
        // A template that does not form a valid URL surfaces as MalformedURLException from the
        // constructor below.
        String url = UrlBuilder.build(urlTemplate, adZone, requestParams);
        return new URL(url);
    }

    public static URL getImpressionUrl() throws MalformedURLException {
        long appId = ConfigManager.getInstance().getConfig().appId;
        return new URL("https://sdk.adbuddiz.com/sdk/v1/adImpression/" + appId);
    }

    public static URL getClickUrl() throws MalformedURLException {
        long appId = ConfigManager.getInstance().getConfig().appId;
        return new URL("https://sdk.adbuddiz.com/sdk/v1/adClick/" + appId);
    }

}

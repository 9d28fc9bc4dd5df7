/*
 * Stand-in for the AdBuddiz ad request parameters (the ad SDK is not served); the core only hands
 * them on to the URL builder.
 */
package com.purplebrain.adbuddiz.sdk.model;

public class RequestParams {
}

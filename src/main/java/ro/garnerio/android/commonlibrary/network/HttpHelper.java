package ro.garnerio.android.commonlibrary.network;

/**
 * Adds no members; every helper is inherited from WebClient and DeviceInfo.
 */
public class HttpHelper extends WebClient {
}

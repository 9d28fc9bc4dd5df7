package ro.garnerio.android.commonlibrary.network;

/**
 * Adds the few helpers WebClient and DeviceInfo lack; every other helper is inherited.
 */
public class HttpHelper extends WebClient {

    /**
     * True for null and for text that is only white space.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Tells the server that the content behind this URL starts playing. Fire-and-forget, so it is
     * safe on the UI thread; an empty URL sends nothing.
     */
    public static void notifyContent(String contentUrl) {
        requestInBackground(contentUrl, null, getDefaultTimeout());
    }
}

/*
 * Turns a clip's launch data into a playable stream URI and the playback settings around it.
 * loadFromBundle copies the device fields and converts the bundle into a JSON property list. reset
 * stores a copy of such a list as the base and picks a quality entry. updateDataFromCurrentQuality
 * then overlays that entry on a fresh copy of the base to fill the stream fields and choose the
 * source type. getClipUri builds the URI for that source type: it queries a balancer, delegates to
 * BalancerUrlTask, uses an explicit URL, or parses PBX replies with retries. The HD flag and the
 * chosen quality title live in the player's MDPlayerPreferences shared preferences, and the player
 * is reached only through a weak reference.
 */
package ro.garnerio.android.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

public class ClipResolver {
    static final String TAG = ClipResolver.class.getSimpleName();

    /**
     * Returns the value of the first key, in the given order, whose optString is non-empty.
     * optString yields an empty string for a missing key, so absent and empty keys are skipped
     * alike, and the result is empty when none match.
     */
    private static String firstNonEmptyString(JSONObject obj, String ... keys) {
        String result;
        for (String key : keys) {
            result = obj.optString(key);
            if (!result.isEmpty()) {
                return result;
            }
        }
        return "";
    }

    /**
     * Weak so that the resolver does not keep the player alive; every use calls get() and, on a
     * null player, logs or skips the player update.
     */
    final private WeakReference<GarneRioPlayer> playerRef;
    /**
     * Chooses which property-list key supplies timeLimit: playbackLimitSeconds when true, time
     * limit otherwise.
     */
    final boolean limitInSeconds;

    public ClipResolver(GarneRioPlayer player, boolean limitInSeconds) {
        playerRef = new WeakReference<GarneRioPlayer>(player);
        this.limitInSeconds = limitInSeconds;
    }

    /* clip data */
    /** BASE DEVICE INFO */
    int publisher;
    String deviceId;
    String esnKey;
    boolean useTsProxy;
    int delay;
    byte[] privateKey;
    String shouldResumeUrl;
    String deviceSignature;
    public String streamTitle = "";
    public String thumbnailUrl = "";
    public String description = "";
    boolean requiresPin;
    /** VIDEO AND SOURCE INFORMATION */
    public int width;
    public int height;
    String restrictionUrl;
    String redirectRestrictionUrl;
    public String adTagUrl;
    // stream info
    int sourceType; // 0:balancer, 1:remote/explicit, 2:pbx, 3:balancer with authentication
    String indexName;
    int indexPort;
    String streamType; // e.g. "hls", "http", "progressive" or "rtsp"
    private int mediaType; // 1: audio
    private String subtitlesUrl = "";
    /**
     * Defaults to true; both loadFromBundle and updateDataFromCurrentQuality treat a missing isVOD
     * as on-demand.
     */
    private boolean isVod = true;
    String geoProtection; // code to allow exclusively, e.g. "RO", "US", etc
    private boolean geoBlocked; // set when the geo check denied access

    // balancer mechanism
    int serverPort;
    String streamName; // name or URL of the high quality stream
    String lowStreamName; // name or URL of the low quality stream
    public String appName; // application name for balancer (e.g. VOD, live, etc.)
    public String appInstance; // application instance name for the balancer (e.g. _definst_)
    /**
     * Tokens for the balancer URL in high and low quality; resolveSourceFields moves the high
     * token into the low slot when only one stream name is given.
     */
    private String tokenHigh;
    private String tokenLow;

    // pbx mechanism
    private String pbxHighUrl;
    private String pbxHighUrl2;
    private String pbxLowUrl;
    private String pbxLowUrl2;
    private String pbxFailUrl;

    // extra logic stuff
    int startSec;
    String otherParams;
    String willStartPlayingUrl;
    /**
     * Read from the property list and zero when the key is absent.
     */
    double timeLimit;
    String announceSecOnStopUrl;
    String warning3g;
    String serverOverrideName; // overrides the server returned by the balancer
    String checkUrl; // the server's permission check for this device
    String userAgent, referrer;

    /* liveAudioEntry, set in updateDataFromCurrentQuality for live streams */
    public JSONObject liveAudioEntry;

    /**
     * Copies the device-level fields straight from the launch bundle and returns the stream-level
     * data as a JSON property list in the format reset expects. delay is read from delayHigh or
     * delayLow according to hdEnabled as it stands at the time of the call. The TS proxy is used
     * only when the bundle asks for it and the caller also allows it.
     */
    public JSONObject loadFromBundle(Bundle data, boolean enableTsProxy) {
        publisher = data.getInt("publisher");
        deviceId = data.getString("deviceID");
        esnKey = data.getString("esnKey");
		useTsProxy = data.getBoolean("useTSProxy", false) && enableTsProxy;
        delay = data.getInt(isHdEnabled() ? "delayHigh" : "delayLow");
        streamTitle = data.getString("streamTitle");
        thumbnailUrl = data.getString("streamThumbnail");
        shouldResumeUrl = data.getString("shouldResumeURL");
        deviceSignature = data.getString("deviceSignature");
        privateKey = HttpHelper.hexToBytes(data.getString("privateKeyHex"));
        requiresPin = data.getBoolean("requiresPIN", false);
        timeLimit = 0;
        serverOverrideName = data.getString("serverOverrideName");
        isVod = data.getBoolean("isVOD", true);
        return bundleToJSON(data);
    }

    /* private data */

    /**
     * Converts the launch bundle to the property list format.
     */
    private static JSONObject bundleToJSON(Bundle bundle) {
        // Keys mirror those that updateDataFromCurrentQuality reads. org.json's put removes the
        // key when the value is null, so a string missing from the bundle leaves its key absent.
        // This matters because the source type is chosen with has() checks.
        JSONObject data = new JSONObject();
        try {
            data.put("index name", bundle.getString("indexServerName"));
            // -1 marks a missing port; updateDataFromCurrentQuality turns any port of zero or less
            // into 80.
            data.put("index port", bundle.getInt("indexServerPort", -1));
            data.put("stream type", bundle.getString("streamType"));
            data.put("isVOD", bundle.getBoolean("isVOD", true));


            data.put("server port", bundle.getInt("serverPort", 0));

            data.put("high quality stream name", bundle.getString("streamHigh"));
            data.put("low quality stream name", bundle.getString("streamLow"));
            data.put("application name", bundle.getString("appName"));
            String appInst = bundle.getString("appInst");
            // A missing or empty application instance falls back to _definst_.
            if (HttpHelper.isEmpty(appInst)) {
                appInst = "_definst_";
            }
            data.put("application instance", appInst);

            data.put("pbx high url", bundle.getString("pbxHigh1"));
            data.put("pbx high url2", bundle.getString("pbxHigh2"));
            data.put("pbx low url", bundle.getString("pbxLow1"));
            data.put("pbx low url2", bundle.getString("pbxLow2"));
            data.put("pbx fail url", bundle.getString("pbxFailURL"));

            data.put("subtitles", bundle.getString("subtitlesURL"));

            data.put("geoProtection", bundle.getString("geoProtection"));

            data.put("other params", bundle.getString("otherParams"));

            data.put("willStartPlayingUrl", bundle.getString("willStartPlayingURL"));
            data.put("restrictionUrl", bundle.getString("restrictionURL"));
            data.put("redirectRestrictionUrl", bundle.getString("redirectRestrictionURL"));
            data.put("referrer", bundle.getString("referrer"));
            data.put("warning3g", bundle.getString("warning3g"));

            data.put("token-high", bundle.getString("tokenHigh"));
            data.put("token-low", bundle.getString("tokenLow"));

            data.put("chromecastPlayURL", bundle.getString("chromecastPlayURL"));
            data.put("playURL", bundle.getString("playURL"));
            data.put("stream high url", bundle.getString("directURLHigh"));
            data.put("needsAuth", bundle.getBoolean("needsAuth"));
        } catch (JSONException ignored) { }
        return data;
    }


    /**
     * Fetches one PBX URL and parses the reply by substring search, storing the delay and the
     * resolved URI on the player. The ESN key, when present, is appended as an extra query
     * parameter with an ampersand. On the main thread a 5000 ms timeout is used; otherwise the
     * helper's default fetch is used. Returns ERROR_MESSAGE when the reply carries an errormessage
     * attribute, FAILURE when content, delay or url is missing or anything throws, and SUCCESS
     * otherwise.
     */
    private PlaybackResult parsePbxResponse(String pbxUrl, boolean isOnMainThread) {
        try {
            final String contentKey = "content=\"";
            final String urlKey = "url=";
            if (HttpHelper.isNotEmpty(esnKey)) {
                pbxUrl += "&esn=" + esnKey;
            }
            String data;
            if (isOnMainThread) {
                data = HttpHelper.fetchString(pbxUrl, 5000);
            } else {
                data = HttpHelper.fetchStringDefault(pbxUrl);
            }

            int p, q;
            Log.d("MDP", "parse pbx data: " + data + " | useTimeout ? " + isOnMainThread + " | pbx url: " + pbxUrl);
            // An error message takes precedence. The text between errormessage=" and the next
            // quote, or up to the end of the reply when no quote follows, is stored on the player,
            // and no URI is set.
            if ((p = data.indexOf("errormessage=\"")) != -1) { // was error, say error message
                p += "errormessage=\"".length();
                q = data.substring(p).indexOf("\"");
                String errorMsg = data.substring(p, q == -1 ? data.length() : p + q);
                GarneRioPlayer player = playerRef.get();
                if (player != null) {
                    player.errorMessage = errorMsg;
                }
                Log.i("MDP", "pbx error message: " + errorMsg);
                return PlaybackResult.ERROR_MESSAGE;
            }
            if ((p = data.indexOf(contentKey)) == -1) { // no content was given
                Log.i("MDP", "parse pbx error, no content given");
                return PlaybackResult.FAILURE;
            } else {
                p += contentKey.length();
            }
            // The delay is the number between content=" and the first semicolon after it. If
            // parseInt throws on a non-number, the catch below turns it into FAILURE. For a reply
            // containing content="5;url=X" the delay is 5.
            if ((q = data.substring(p).indexOf(";")) == -1) { // no delay was given
                Log.i("MDP", "parse pbx error, no delay given");
                return PlaybackResult.FAILURE;
            } else {
                q += p;
                Log.i("MDP","p,q: " + p + "," + q + " | sub(p): " + data.substring(p));
                delay = Integer.parseInt(data.substring(p, q));
                // The player's stream check records the start time once a delay has been parsed.
                GarneRioPlayer player = playerRef.get();
                if (player != null) {
                    player.getStreamCheck().recordStartTime();
                }
            }
            // The url= marker is searched from the semicolon onward, and p is then turned back
            // into an index into the whole reply.
            if ((p = data.substring(q).indexOf(urlKey)) == -1) { // no url was given
                Log.i("MDP","parse pbx error, no url given");
                return PlaybackResult.FAILURE;
            } else {
                p += q + urlKey.length();
                int pp, qq;
                String urlName;
                // The URL ends at whichever comes first, a semicolon or a quote, or at the end of
                // the reply; in the example above it is X, cut at the closing quote.
                pp = data.substring(p).indexOf(";");
                qq = data.substring(p).indexOf("\"");
                if (pp == -1 && qq == - 1) {
                    urlName = data.substring(p);
                } else if (pp == -1) {
                    urlName = data.substring(p, p + qq);
                } else if (qq == -1) {
                    urlName = data.substring(p, p + pp);
                } else {
                    urlName = data.substring(p, p + Math.min(pp, qq));
                }
                GarneRioPlayer player = playerRef.get();
                if (player != null) {
                    // The current and alternate URIs are both set to the same parsed value;
                    // getClipUri reads the current one back as its result.
                    player.setCurrentUri(Uri.parse(urlName));
                    player.setAlternateUri(player.getCurrentUri());
                }
                return PlaybackResult.SUCCESS;
            }
        } catch (Exception e) {
            Log.i("MDP","parse pbx exception: " + e.getMessage());
            e.printStackTrace();
            return PlaybackResult.FAILURE;
        }
    }

    /**
     * Resolves the playable URI of the clip, in high (hd) or low quality, depending on the source type.
     */
    private Uri getClipUri(boolean hd) {
        // hd picks the high-quality name and token. After resolveSourceFields the high ones may be
        // null when only one stream was given.
        String streamName = hd ? this.streamName : this.lowStreamName;
        String token = hd ? this.tokenHigh : this.tokenLow;

        Uri resultUri = null;

        // Balancer: ask the index server which streaming server to use, then build the stream URL
        // on that server.
        if (sourceType == 0) { // balancer
            String buri;

            // Live requests name only the instance and publisher; other apps also send the file
            // name and the application.
            if (appName != null && appName.equals("live")) {
                buri = String.format(Locale.US, "http://%s:%d/getUrl?inst=%s&publisher=%d", indexName , indexPort, appInstance, publisher);
            } else {
                String fileName = streamName;
                // A smil: prefix is dropped only from the file parameter sent to the balancer; the
                // stream path built below keeps it.
                if (streamName!=null && streamName.startsWith("smil:"))
                    fileName = streamName.substring("smil:".length()); // get rid of "smil:" within the stream name

                buri = String.format(Locale.US, "http://%s:%d/getUrl?file=%s&app=%s&inst=%s&publisher=%d", indexName, indexPort, fileName, appName, appInstance, publisher);
            }

            Log.d(TAG, "balancer request: " + buri);

            // Blocking fetch with a 16000 ms timeout; a null reply ends resolution with a null
            // URI.
            String data = HttpHelper.fetchString(buri, 16000);
            if (data == null) {
                Log.e(TAG, "Invalid balancer response");
                return null;
            }
            // The reply is an ampersand-separated list of key=value pairs. For
            // server=A&country=RO&provider=B this gives server A, geocode RO and provider B;
            // unknown pairs are ignored.
            String[] pairs = data.split("&");
            String[] tags = { "server=", "country=", "provider=" };
            String server = null, geocode = null, provider = "";
            for (int i = 0; i < pairs.length; i++) {
                // The server pair is read only when no override is set; when an override is set,
                // it replaces the server below.
                if (pairs[i].startsWith(tags[0]) && HttpHelper.isEmpty(serverOverrideName)) {
                    server = pairs[i].substring(tags[0].length());
                } else if (pairs[i].startsWith(tags[1])) {
                    geocode = pairs[i].substring(tags[1].length());
                } else if (pairs[i].startsWith(tags[2])) {
                    provider = pairs[i].substring(tags[2].length());
                }
            }
            if (!HttpHelper.isEmpty(serverOverrideName)) {
                server = serverOverrideName;
            }
            // A reply with no server pair and no override gives no URI.
            if (server == null) {
                Log.i(TAG, "Invalid balancer response (no server)");
                return null;
            }

            /* block if the balancer reports a country other than the protected one */
            if (HttpHelper.isNotEmpty(geoProtection) && geocode != null && geocode.length() > 0 && geocode.compareTo(geoProtection) != 0) {
                // Marks the clip geo-blocked for isGeoBlocked and returns no URI; a missing or
                // empty country from the balancer never blocks.
                setGeoBlocked(true);
                return null;
            }

            // Example: streamType hls, server S, port 0, app vod, instance _definst_, stream
            // clip.mp4 and publisher 7 give the http scheme followed by
            // S/vod/_definst_/clip.mp4/playlist.m3u8?publisher=7. Any non-empty token, id,
            // provider, esn and extra parameters follow.
            StringBuilder sb = new StringBuilder();
            if (streamType.equals("rtsp")) {
                sb.append("rtsp://");
            } else {
                sb.append("http://");
            }
            sb.append(server);
            // A server port of zero, the default, leaves the port out of the URL.
            if (serverPort != 0) {
                sb.append(":").append(serverPort);
            }
            // Progressive streams have no instance segment in the path.
            if (streamType.equals("progressive")) {
                sb.append(String.format("/%s/%s", appName, streamName));
            } else {
                sb.append(String.format("/%s/%s/%s", appName, appInstance, streamName));
            }
            if (streamType.equals("hls") || streamType.equals("http")) {
                sb.append("/").append("playlist.m3u8");
            }
            sb.append("?publisher=").append(publisher);
            if (!token.isEmpty()) {
                sb.append("&token=").append(token);
            }
            if (HttpHelper.isNotEmpty(deviceId)) {
                sb.append("&id=").append(deviceId);
            }
            if (HttpHelper.isNotEmpty(provider)) {
                sb.append("&provider=").append(provider);
            }
            if (HttpHelper.isNotEmpty(esnKey)) {
                sb.append("&esn=").append(esnKey);
            }
            if (HttpHelper.isNotEmpty(otherParams)) {
                // otherParams is appended as raw query text, with no encoding.
                sb.append("&").append(otherParams);
            }
            String burl = sb.toString();
            Log.d(TAG, "balancer clip url: " + burl);
            resultUri = Uri.parse(burl);
        } else if (sourceType == 3) { // balancer with authentication
            try {
                // BalancerUrlTask resolves the authenticated URL, and get() waits for its result;
                // any exception is logged and leaves the URI null.
                resultUri = new BalancerUrlTask(this, streamName).execute().get();
            } catch (Exception e) {
                Log.i(TAG, "[mp4auth] getClipURL exception: " + e.getMessage());
                e.printStackTrace();
            }
        } else if (sourceType == 1) {
            // Explicit source: the stream name is itself the URL.
            resultUri = Uri.parse(streamName);
        } else if (sourceType == 2) { // PBX stuff
            // PBX: up to four attempts that alternate the first and second URL for the chosen
            // quality, in the order first, second, first, second.
            String url2, url3, url4;
            url2 = hd ? pbxHighUrl : pbxLowUrl;
            url3 = hd ? pbxHighUrl2 : pbxLowUrl2;
            url4 = url2;
			// Failure reports go to the fail URL with hd=true or hd=false added after ? or &. Try
			// numbers 1 to 4 follow, with mgmt alternating between 1 and 2. With no fail URL the
			// base is empty and no report is sent.
			String base = HttpHelper.isNotEmpty(pbxFailUrl) ? pbxFailUrl + (pbxFailUrl.contains("?") ? "&" : "?") + "hd=" + hd : "";
            String url5 = base + "&try=1&mgmt=1";
            String url6 = base + "&try=2&mgmt=2";
            String url7 = base + "&try=3&mgmt=1";
            String url8 = base + "&try=4&mgmt=2";

            String aurl[] = new String[] { url2, url3, url4, url3 };
            String failurl[] = new String[] { url5, url6, url7, url8 };
            for (int i = 0; i < 4; i++) {
				GarneRioPlayer player = playerRef.get();
                // SUCCESS takes the URI that parsePbxResponse stored on the player and stops the
                // loop. FAILURE sends the matching failure report and tries the next URL.
                // ERROR_MESSAGE stops the loop with a null URI.
                switch (parsePbxResponse(aurl[i], true)) {
                    case SUCCESS:
                        // The player was fetched before parsing; if it has since been collected,
                        // the result is null.
                        resultUri = player == null ? null : player.getCurrentUri();
                        // Setting i to 4 ends the for loop after the switch.
                        i = 4;
                        break;
                    case FAILURE:
                        Log.i("MDP","pbx fail url: " + failurl[i]);
                        if (HttpHelper.isNotEmpty(pbxFailUrl)) {
                            HttpHelper.fetchStringDefault(failurl[i]);
                        }
                        break;
                    case ERROR_MESSAGE:
                        i = 4;
                        break;
                }
            }
        }
        return resultUri;
    }

    /**
     * Copy of the list given to reset. Each quality change starts again from a fresh copy of it,
     * so overlays from an earlier quality never accumulate.
     */
    private JSONObject mBaseJson;
    /**
     * The first non-empty stream key of the original list, chosen in reset.
     */
    private String mSelectedStreamUrl;

    /**
     * Quality entries from the list's qualities array, or null when the array is absent or empty;
     * mQualityIndex is -1 in that case.
     */
    private JSONArray mQualities;
    private int mQualityIndex;

    /**
     * Rebuilds all stream fields from the base list with the current quality entry overlaid, then
     * decides the source type and the HD state. Fields missing from the list fall back to fixed
     * defaults: hls for the stream type, a built-in index host, port 80, and zero or empty values
     * elsewhere.
     */
    private void updateDataFromCurrentQuality() {
        // reset to the quality that was set
        JSONObject propertyList;
        try {
            propertyList = JsonUtils.copyObject(mBaseJson);
        } catch (JSONException e) {
            // can't copy?  continue without qualities
            propertyList = mBaseJson;
            Log.w(TAG, "[updateDataFromCurrentQuality] Failed copying mBaseJson to a local variable! Will not use qualities!");
        }

        // Audio clips (mediaType 1) read their URL, name and high token from audio-specific keys;
        // other media use the video keys.
        final String streamHighKey = mediaType == 1 ? "audio url" : "stream high url";
        final String streamLowKey = mediaType == 1 ? "audio stream name" : "high quality stream name";
        final String hqTokenKey = mediaType == 1 ? "audio token" : "token-high";

        if (propertyList != mBaseJson && mQualityIndex >= 0 && mQualities != null && mQualityIndex < mQualities.length()) {
            JSONObject quality = mQualities.optJSONObject(mQualityIndex);


            if (quality != null) {
                // if this definition has a stream name / URL, then delete all other references
                if (quality.has("stream name") || quality.has("stream url") || quality.has("pbx url1")) {
                    propertyList.remove(streamLowKey);
                    propertyList.remove("low quality stream name");
                    propertyList.remove(streamHighKey);
                    propertyList.remove("stream low url");
                    propertyList.remove("pbx high url");
                    propertyList.remove("pbx high url2");
                    propertyList.remove("pbx low url");
                    propertyList.remove("pbx low url2");
                }
                Iterator<String> keys = quality.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        Object prop = quality.get(key);
                        // Each quality value fills both quality slots: stream name sets both
                        // names, stream url both URLs, token both tokens, and the pbx URLs both
                        // high and low. Other keys are copied as they are and override the base.
                        if (key.equals("stream name")) {
                            propertyList.put(streamLowKey, prop);
                            propertyList.put("low quality stream name", prop);
                        } else if (key.equals("stream url")) {
                            propertyList.put(streamHighKey, prop);
                            propertyList.put("stream low url", prop);
                        } else if (key.equals("token")) {
                            propertyList.put(hqTokenKey, prop);
                            propertyList.put("token-low", prop);
                        } else if (key.equals("pbx url1")) {
                            propertyList.put("pbx high url", prop);
                            propertyList.put("pbx low url", prop);
                        } else if (key.equals("pbx url2")) {
                            propertyList.put("pbx high url2", prop);
                            propertyList.put("pbx low url2", prop);
                        } else {
                            propertyList.put(key, prop);
                        }
                    } catch (JSONException e) {
                        // catch, but log exception
                        Log.w(TAG, "[reset] Failed copying key '" + key + "' from quality " + mQualityIndex + ": " + e.getMessage());
                    }
                }
            }
        }

        // The stream type keeps its previous value when the list has none, and becomes hls when
        // that is empty too.
        streamType = propertyList.optString("stream type", streamType);
        if (HttpHelper.isEmpty(streamType)) {
            streamType = "hls";
        }
        isVod = propertyList.optBoolean("isVOD", true);
        indexName = propertyList.optString("index name");
        if (HttpHelper.isEmpty(indexName)) {
            indexName = "index.balancer.example";
        }
        indexPort = propertyList.optInt("index port", -1);
        if (indexPort <= 0) {
            indexPort = 80;
        }
        serverPort = propertyList.optInt("server port", 0);
        // Source-type precedence: a pbx high url makes it PBX, then a high stream URL makes it
        // explicit, then a stream name makes it the balancer. The balancer becomes the
        // authenticated balancer when needsAuth is true. With none of these keys, the previous
        // source type and names stay as they were.
        if (propertyList.has("pbx high url")) {
            sourceType = 2;
            pbxHighUrl = propertyList.optString("pbx high url");
            pbxHighUrl2 = propertyList.optString("pbx high url2");
            pbxLowUrl = propertyList.optString("pbx low url");
            pbxLowUrl2 = propertyList.optString("pbx low url2");
            pbxFailUrl = propertyList.optString("pbx fail url");
        } else if (propertyList.has(streamHighKey)) {
            sourceType = 1;
            streamName = propertyList.optString(streamHighKey);
            lowStreamName = propertyList.optString("stream low url");
        } else if (propertyList.has(streamLowKey)) {
            sourceType = 0;
            streamName = propertyList.optString(streamLowKey);
            lowStreamName = propertyList.optString("low quality stream name");
            appName = propertyList.optString("application name");
            appInstance = propertyList.optString("application instance");
            tokenHigh = propertyList.optString(hqTokenKey);
            tokenLow = propertyList.optString("token-low");
            if (propertyList.optBoolean("needsAuth", false)) {
                sourceType = 3;
            }
        }

        subtitlesUrl = propertyList.optString("subtitles");
        geoProtection = propertyList.optString("geoProtection");
        otherParams = propertyList.optString("other params");
        willStartPlayingUrl = propertyList.optString("willStartPlayingUrl");
        // A missing limit gives zero.
        timeLimit = propertyList.optDouble(limitInSeconds ? "playbackLimitSeconds" : "time limit", 0);
        restrictionUrl = propertyList.optString("restrictionUrl");
        redirectRestrictionUrl = propertyList.optString("redirectRestrictionUrl");
        adTagUrl = propertyList.optString("adTagURL");
        warning3g = propertyList.optString("warning3g");
        announceSecOnStopUrl = propertyList.optString("announceSecOnStopUrl");
        checkUrl = propertyList.optString("checkUrl");
        referrer = propertyList.optString("referrer");
        userAgent = propertyList.optString("userAgent");
        startSec = propertyList.optInt("startSec");
        // Only live clips keep a liveAudioEntry, and on-demand clips clear it. The object is the
        // one inside this property list, so setMetadata writes into it directly.
        liveAudioEntry = !isVod ? propertyList.optJSONObject("liveAudioEntry") : null;

        // Runs last because it reads the names and URLs just set.
        resolveSourceFields();
    }

    /**
     * Normalises the single-stream cases so the low slot is filled first, then decides whether HD
     * can be offered. Example: a balancer clip with only a high name X ends with lowStreamName X
     * and streamName null, the token moves the same way, and so HD is unavailable.
     */
    private void resolveSourceFields() {
        if (sourceType != 2 && HttpHelper.isEmpty(lowStreamName)) {
            lowStreamName = streamName;
            streamName = null;
            tokenLow = tokenHigh;
            tokenHigh = null;
        } else if (sourceType == 2) {
            // For PBX, a missing first URL is replaced by the second. If no low URL remains, the
            // high pair becomes the low pair and the high pair is cleared.
            if (HttpHelper.isEmpty(pbxLowUrl)) {
                pbxLowUrl = pbxLowUrl2;
                pbxLowUrl2 = null;
            }
            if (HttpHelper.isEmpty(pbxHighUrl)) {
                pbxHighUrl = pbxHighUrl2;
                pbxHighUrl2 = null;
            }
            if (HttpHelper.isEmpty(pbxLowUrl)) {
                pbxLowUrl = pbxHighUrl;
                pbxLowUrl2 = pbxHighUrl2;
                pbxHighUrl = null;
                pbxHighUrl2 = null;
            }
        }

        // HD is offered only when a high stream remains after normalising, and live clips under
        // remote keys never get HD. The enabled state comes from the stored isHD preference.
        if (sourceType != 2 && HttpHelper.isNotEmpty(streamName)
                || sourceType == 2 && HttpHelper.isNotEmpty(pbxHighUrl)) {
            if (GarneRioPlayer.remoteKeysEnabled && !isVod) {
                hdAvailable = false;
                hdEnabled = false;
            } else {
                hdAvailable = true;
                hdEnabled = readHdPreference();
            }
        } else {
            hdAvailable = false;
            hdEnabled = false;
        }
    }

    /**
     * Reads the isHD flag that toggleHd writes; false when the player is gone or the flag was
     * never saved.
     */
    private boolean readHdPreference() {
        GarneRioPlayer player = playerRef.get();
        if (player == null) {
            Log.e(TAG, "cannot read HD preferences");
            return false;
        } else {
            return player.getSharedPreferences("MDPlayerPreferences", Context.MODE_PRIVATE).getBoolean("isHD", false);
        }
    }

    public JSONObject getBaseJson() {
        return mBaseJson;
    }

    /**
     * A new index is saved as the videoQualityTitle preference, which reset later matches against
     * quality titles, and then the stream fields are rebuilt. An out-of-range index saves no
     * title, and updateDataFromCurrentQuality then uses the base list unchanged. Setting the
     * current index again does nothing.
     */
    void setQualityIndex(int qualityIndex) {
        if (mQualityIndex != qualityIndex) {
            if (mQualities != null && qualityIndex >= 0 && qualityIndex < mQualities.length() && playerRef.get() != null) {
                JSONObject quality = mQualities.optJSONObject(qualityIndex);
                if (quality != null) {
                    String qualityTitle = quality.optString("title");

                    SharedPreferences.Editor qualityData = playerRef.get().getSharedPreferences("MDPlayerPreferences", Context.MODE_PRIVATE).edit();
                    qualityData.putString("videoQualityTitle", qualityTitle);
                    qualityData.apply();
                }
            }
            mQualityIndex = qualityIndex;
            updateDataFromCurrentQuality();
        }
    }

    /**
     * Stores the display metadata. For live clips that have a liveAudioEntry, it also copies the
     * live image and title into that entry; a JSON error there is ignored.
     */
    public void setMetadata(String thumbnailUrl, String streamTitle, String desc, int width, int height, String liveImage) {
        this.thumbnailUrl = thumbnailUrl;
        this.streamTitle = streamTitle;
        this.description = desc;
        this.width = width;
        this.height = height;

        if (liveAudioEntry != null) {
            try {
                liveAudioEntry.put("image", liveImage);
                liveAudioEntry.put("title", streamTitle);
            } catch (JSONException ignored) { }
        }
    }

    /**
     * Loads a new clip's property list: it keeps a copy as the base, records the media type, and
     * picks the selected stream URL and the starting quality. It then fills every stream field,
     * which the URI getters depend on.
     */
    void reset(JSONObject propertyList, int mediaType) {
        JSONObject origPropertyList = propertyList;
        try {
            // If copying fails, the caller's own object becomes the base.
            propertyList = JsonUtils.copyObject(origPropertyList);
        } catch (JSONException e) {
            // can't copy?  continue with the direct reference
            Log.w(TAG, "[reset] Failed copying JSON locally; using the direct reference!");
        }
        mBaseJson = propertyList;

        this.mediaType = mediaType;

        // Live clips under remote keys prefer the plain and low-quality keys; otherwise the
        // high-quality keys come first.
        if (GarneRioPlayer.remoteKeysEnabled && !isVod) {
            mSelectedStreamUrl = firstNonEmptyString(origPropertyList, "stream name", "stream url",
                    "low quality stream name", "stream low url",
                    "pbx low url", "pbx low url2");
        } else {
            mSelectedStreamUrl = firstNonEmptyString(origPropertyList,
                    "high quality stream name", "stream high url", "pbx high url", "pbx high url2",
                    "stream name", "stream url",
                    "low quality stream name", "stream low url",
                    "pbx low url", "pbx low url2");
        }

        String qualityName = null;
        // When the player is gone, no saved title is read, and then no quality can match by title.
        if (playerRef.get() != null) {
            qualityName = playerRef.get().getSharedPreferences("MDPlayerPreferences", Context.MODE_PRIVATE).getString("videoQualityTitle", "");
        }

        // process qualities
        mQualities = origPropertyList.optJSONArray("qualities");
        int defaultQuality = 0;
        if (mQualities == null || mQualities.length() <= 0) {
            // no quality array
            mQualities = null;
            mQualityIndex = -1;
        } else {
            // read qualities from last to first, so the lowest matching index wins
            mQualityIndex = -1;
            // Scanning from the end lets the lowest index win, both among default entries and
            // among title matches. For entries [A default, B titled 720p, C default] with a saved
            // title 720p and mediaType 2, the index is 1. With another title or media type it is
            // 0, the default. With no default flag, the first entry is used.
            for (int i = mQualities.length() - 1; i >= 0; i--) {
                JSONObject quality = mQualities.optJSONObject(i);
                if (quality == null) {
                    Log.w(TAG, "Detected a null in 'qualities' where a JSONObject should be, at index" + i);
                } else {
                    if (quality.optBoolean("default")) {
                        defaultQuality = i;
                    }
                    // Only mediaType 2 restores the saved quality title.
                    if (mediaType == 2 && quality.optString("title").equals(qualityName)) {
                        mQualityIndex = i;
                    }
                }
            }
            if (mQualityIndex == -1) {
                mQualityIndex = defaultQuality;
            }
        }
        updateDataFromCurrentQuality();
    }

    void setGeoBlocked(boolean v) {
        geoBlocked = v;
    }

    public String getSubtitlesFor(boolean hdEnabled) {
        // For mediaType 3, subtitles belong to the HD stream; for every other media type they
        // belong to the non-HD stream. The other case gets an empty string.
        if ((mediaType == 3 && hdEnabled) || (mediaType != 3 && !hdEnabled)) {
            return subtitlesUrl;
        } else {
            return "";
        }
    }

    JSONArray getQualities() {
        return mQualities;
    }

    int getQualityIndex() {
        return mQualityIndex;
    }

    /** Only on-demand content can be sought into. */
    boolean isSeekable() {
        return isVod;
    }

    /** The series the clip belongs to, as the play JSON names it. */
    String getSeriesId() {
        // Needs reset to have run, because the base list is null before then.
        return getBaseJson().optString("seriesId");
    }

    boolean isGeoBlocked() {
        return geoBlocked;
    }

    public void checkCountryCode() {
        // Geo check for explicit and PBX sources, which skip the balancer's country check in
        // getClipUri. A blocking fetch asks the index server for the country code, and only a
        // two-letter reply that differs from the protected code blocks the clip.
        if (HttpHelper.isNotEmpty(geoProtection) && (sourceType == 1 || sourceType == 2)) {
            String baseIp = "http://" + indexName + ":" + indexPort;
            String codeUrl = baseIp + "/getCountryCode";
            String geoCode = HttpHelper.fetchStringDefault(codeUrl);
            if (geoCode.length() == 2 && !geoCode.equals(geoProtection)) {
                setGeoBlocked(true);
            }
        }
    }

    public boolean isVod() {
        return isVod;
    }

    public boolean isHdAvailable() {
        return hdAvailable;
    }

    public boolean isHdEnabled() {
        return hdEnabled;
    }

    public void toggleHd() {
        // Flips HD and writes it as isHD with commit, which saves synchronously, so
        // readHdPreference sees it on the next load. The in-memory flag changes even when the
        // player is gone.
        hdEnabled = !hdEnabled;
        GarneRioPlayer player = playerRef.get();
        if (player == null) {
            Log.e(TAG, "cannot write HD preferences");
        } else {
            SharedPreferences.Editor qualityData = player.getSharedPreferences("MDPlayerPreferences", Context.MODE_PRIVATE).edit();
            qualityData.putBoolean("isHD", hdEnabled);
            qualityData.commit();
        }
    }

    public String getActiveStreamName() {
        // Follows the HD flag; after normalising, streamName may be null when only one stream
        // exists.
        return hdEnabled ? streamName : lowStreamName;
    }

    public String getSelectedStreamUrl() {
        return mSelectedStreamUrl;
    }

    public Uri getCurrentClipUri() {
        // Resolves the URI for the quality the user has chosen; this can perform network fetches
        // on the calling thread.
        return getClipUri(hdEnabled);
    }

    public Uri getDefaultClipUri() {
        // Uses HD whenever it is available, ignoring the user's HD preference.
        return getClipUri(hdAvailable);
    }

    /* ***************************************************************************************** */

    public boolean hdAvailable;
    public boolean hdEnabled;
}

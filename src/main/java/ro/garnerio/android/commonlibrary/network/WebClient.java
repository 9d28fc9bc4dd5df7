/*
 * Static HTTP and parsing helpers built around one Apache HttpClient shared process-wide, which
 * ensureHttpClient creates on first use and retimes on every request. The fetch methods hand the
 * request to GetStringTask or PostStringTask on AsyncTask's thread pool and block on get(). The
 * fetchDirect methods run the request on the calling thread, and requestInBackground starts a
 * BackgroundRequestTask and returns at once. The JSON variants parse the reply text with
 * JSONTokener. Network and parse failures are logged and become "" or an empty JSON value rather
 * than being thrown.
 */
package ro.garnerio.android.commonlibrary.network;

import android.os.AsyncTask;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebClient extends DeviceInfo {
    /**
     * Lower-case digits indexed by nibble value, so HEX_DIGITS[10] is 'a'.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Milliseconds, since it feeds HttpConnectionParams. It is used by every overload that takes
     * no timeout and by ensureHttpClient for negative timeouts.
     */
    private static int defaultTimeout = 8000;

    /**
     * Package-private so the task classes can execute on it. It stays null until the first
     * ensureHttpClient call and is then reused for every request.
     */
    static HttpClient httpClient = null;

    public static int getDefaultTimeout() {
        return defaultTimeout;
    }


    /**
     * Runs the GET on an AsyncTask of the thread pool but waits on get(), so the caller blocks
     * until the request finishes. An empty url or any failure returns "".
     */
    public static String fetchString(String url, int timeout) {
        String result = "";
        if (isEmpty(url) == false) {
            try {
                GetStringTask runner = new GetStringTask(timeout, url);
                // The task takes its url from its constructor; the String array only fills the
                // execute arguments. Exceptions thrown by get() are caught below, while
                // GetStringTask already turns its own errors into "".
                AsyncTask<String, Void, String> task = runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
                String content = task.get();
                result = content;
            } catch (Exception e) {
                Log.e("Common", "stringWithContentsOfURL timeout:" + timeout
                        + " Could not retrieve contents of URL: " + url);
                Log.e("Common", "exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String joinUrl(String serverPrefix, String method) {
        if(serverPrefix == null) {
            serverPrefix = "";
        }
        if (serverPrefix.endsWith("/")) {
            if (method.startsWith("/")) {
                return serverPrefix + method.substring(1);
            } else {
                return serverPrefix + method;
            }
        } else {
            if (method.startsWith("/")) {
                return serverPrefix + method;
            } else {
                return serverPrefix + "/" + method;
            }
        }
    }

    public static String fetchPostString(String url, List<NameValuePair> params) {
        return fetchPostString(url, params, defaultTimeout);
    }

    /**
     * Uses the same blocking pattern as fetchString, but with PostStringTask. An empty url returns
     * "" without starting a task.
     */
    public static String fetchPostString(String url, List<NameValuePair> params, int timeout) {
        String result = "";
        if (isEmpty(url) == false) {
            try {
                PostStringTask runner = new PostStringTask(timeout, url, params);
                AsyncTask<String, Void, String> task = runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
                String content = task.get();
                result = content;
            } catch (Exception e) {

                Log.e("Common", "stringWithContentsOfURL-name-val Could not retrieve contents of URL: "
                        + url);
                Log.e("Common", "exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each byte becomes two lower-case digits, high nibble first. The byte is widened to int with
     * its sign, but & 0x0F keeps only four bits. For byte -1, (0xFFFFFFFF >>> 4) & 0x0F = 15 and
     * 0xFFFFFFFF & 0x0F = 15, giving "ff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0F]);
            sb.append(HEX_DIGITS[(bytes[i] >>> 0) & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Makes at most max(retry, 1) attempts while the reply stays empty; retry 3 gives the first
     * fetch plus up to two more. Only the first attempt uses timeout. The retries call
     * fetchStringDefault and so use defaultTimeout, each after a 100 ms pause.
     */
    public static JSONObject fetchJsonWithRetry(String url, int timeout, int retry) {
        JSONObject result = null;
        try {
            String data = fetchString(url, timeout);
            int retryCount = 0;
            while (retryCount < (retry - 1) && isEmpty(data)) {
                retryCount++;
                Log.i("Common", "jsonDictWithContentsOfURL Download failed. Retry #" + retryCount);
                Thread.sleep(100);
                data = fetchStringDefault(url);
            }
            // A reply that is not a JSON object fails the cast or the parse. That failure, like an
            // interrupted sleep, falls to the catch and gives an empty JSONObject.
            result = (JSONObject) new JSONTokener(data).nextValue();

        } catch (Exception e) {
            Log.e("Common", "jsonDictWithContentsOfURL failed:" + url);
            Log.e("Common", "exception:" + e.getMessage());
            result = new JSONObject();
        }
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Zero and negative values are rejected, and the previous default stays in force.
     */
    public static void setDefaultTimeout(int timeout) {
        if (timeout > 0) {
            defaultTimeout = timeout;
        } else {
            Log.e("Common", "invalid new default timeout: " + timeout);
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static JSONObject fetchJsonObject(String url, int timeout) {
        return fetchJsonObject(url, null, timeout);
    }

    public static JSONObject fetchJsonObject(String url, List<NameValuePair> params) {
        return fetchJsonObject(url, params, defaultTimeout);
    }

    /**
     * A non-null params list, even an empty one, selects POST via fetchPostString; null selects
     * GET via fetchString. Both block on their task before the text is parsed.
     */
    public static JSONObject fetchJsonObject(String url, List<NameValuePair> params, int timeout) {
        String data;
        if (params != null) {
            data = fetchPostString(url, params, timeout);
        } else {
            data = fetchString(url, timeout);
        }
        JSONObject result = null;
        try {
            result = (JSONObject) new JSONTokener(data).nextValue();
        } catch (Exception e) {
            Log.e("Common", "jsonDictWithContentsOfURL failed:" + url);
            result = new JSONObject();
        }
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }


    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }


    public static String nullToEmpty(String input) {
        if (input == null) {
            input = "";
        }
        return input;
    }


    /**
     * Unlike fetchString, this starts no task, so the request runs on the calling thread. An empty
     * body or any failure leaves the result "".
     */
    public static String fetchDirectString(String url, int timeout) {
        String result = "";
        if (isEmpty(url) == false) {
            HttpGet httpGet;

            // This call sits outside the try, so it runs only for a non-empty url. It applies
            // timeout to the shared client before the request.
            ensureHttpClient(timeout);
            try {
                httpGet = new HttpGet(url);

                Log.i("Common", "directStringWithContentsOfURL:" + url);
                long start = System.currentTimeMillis();
                HttpResponse response = httpClient.execute(httpGet);
                Log.i("Common", "directStringWithContentsOfURL done in " + (System.currentTimeMillis() - start) + "ms, url:"
                        + url);
                final Scanner scanner = new Scanner(response.getEntity().getContent());

                try {
                    String scannerNext = scanner.useDelimiter("\\A").next();
                    if (isEmpty(scannerNext) == false) {
                        result = scannerNext;
                    }
                } finally {
                    scanner.close();
                }
            } catch (Exception e) {
                Log.e("Common", "directStringWithContentsOfURL failed:" + url);
                Log.e("Common", "exception:" + e.getMessage());
                e.printStackTrace();

            }
        }
        return result;
    }

    /**
     * Direct counterpart of fetchPostString: params are form-encoded into the body and the request
     * runs on the calling thread.
     */
    public static String fetchDirectPostString(String url, List<NameValuePair> params, int timeout) {
        String result = "";
        if (isEmpty(url) == false) {
            HttpPost request;

            ensureHttpClient(timeout);
            try {
                request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params));
                Log.i("Common", "directStringWithContentsOfURL:" + url);
                long start = System.currentTimeMillis();
                HttpResponse response = httpClient.execute(request);
                Log.i("Common", "directStringWithContentsOfURL done in " + (System.currentTimeMillis() - start) + "ms, url:"
                        + url);
                final Scanner scanner = new Scanner(response.getEntity().getContent());
                try {
                    String scannerNext = scanner.useDelimiter("\\A").next();
                    if (isEmpty(scannerNext) == false) {
                        result = scannerNext;
                    }
                } finally {
                    scanner.close();
                }
            } catch (Exception e) {
                Log.e("Common", "directStringWithContentsOfURL-name-val failed:" + url);
                Log.e("Common", "exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * synchronized so that concurrent tasks create at most one client. Each call also rewrites the
     * connection and socket timeouts on the shared params, so the latest caller's timeout applies
     * to later requests.
     */
    static synchronized void ensureHttpClient(int timeout) {
        // A negative timeout means use defaultTimeout; zero is passed through unchanged.
        if (timeout < 0) {
            timeout = defaultTimeout;
        }
        if (httpClient == null) {
            DefaultHttpClient base = new DefaultHttpClient();
            ClientConnectionManager mgr = base.getConnectionManager();
            HttpParams params = base.getParams();
            int timeoutConnection = timeout;
            int timeoutSocket = timeout;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

            // The first DefaultHttpClient only supplies its params and scheme registry. The kept
            // client wraps them in a ThreadSafeClientConnManager so that pooled tasks can share
            // it.
            SchemeRegistry scheme = mgr.getSchemeRegistry();
            httpClient = new DefaultHttpClient(
                    new ThreadSafeClientConnManager(params,
                            scheme), params);
        } else {
            // Updating the client's own params changes its timeouts in place; the client and its
            // connection manager are kept.
            HttpParams params = httpClient.getParams();
            int timeoutConnection = timeout;
            int timeoutSocket = timeout;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        }

    }

    /**
     * Fire-and-forget POST with defaultTimeout. A null params list makes BackgroundRequestTask
     * send a GET instead.
     */
    public static void postInBackground(String url, List<NameValuePair> params) {
        WebClient.requestInBackground(url, params, defaultTimeout);
    }

    public static JSONObject fetchDirectJsonObject(String url, int timeout) {
        return fetchDirectJsonObject(url, null, timeout);
    }

    /**
     * Like fetchJsonObject, but it uses the direct fetches on the calling thread. On a parse
     * failure the raw data is logged as well.
     */
    public static JSONObject fetchDirectJsonObject(String url, List<NameValuePair> params, int timeout) {

        String data;
        if (params != null) {
            data = fetchDirectPostString(url, params, timeout);
        } else {
            data = fetchDirectString(url, timeout);
        }
        JSONObject result;
        try {
            result = (JSONObject) new JSONTokener(data).nextValue();
        } catch (Exception e) {
            Log.e("Common", "directJsonDictWithContentsOfURL exception:" + e.getMessage() + " | url =" + url
                    + " \n data= " + data);
            result = new JSONObject();
        }
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Reads two characters per byte after lower-casing, so "1F" gives (1 << 4) | 15 = 31. An odd
     * trailing digit is ignored ("abc" gives one byte), and any non-hex character counts as 0.
     * Null or "" gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        if (!isEmpty(hex)) {
            hex = hex.toLowerCase(Locale.US);
            int len = hex.length();
            byte[] ret = new byte[len / 2];

            for (int i = 0, k = 0; i < ret.length; i++, k += 2) {
                int h = hex.charAt(k);
                if (h >= '0' && h <= '9') {
                    h -= '0';
                } else if (h >= 'a' && h <= 'f') {
                    // Same as h - 'a' + 10, mapping 'a'..'f' to 10..15.
                    h -= 'a' - 10;
                } else {
                    h = 0;
                }
                h = (h << 4);

                int l = hex.charAt(k + 1);
                if (l >= '0' && l <= '9') {
                    l -= '0';
                } else if (l >= 'a' && l <= 'f') {
                    l -= 'a' - 10;
                } else {
                    l = 0;
                }
                l &= 0x0F;
                byte res = (byte) ((h | l) & 0xff);

                ret[i] = res;
            }

            return ret;
        } else {
            return new byte[0];
        }
    }

    /**
     * Encodes the text to UTF-8 bytes and decodes them back into a new String. Any error is logged
     * and yields "".
     */
    public static String encodeUtf8(String input) {
        String result = "";

        try {
            ByteBuffer encoded = Charset.forName("UTF-8").encode(input);
            // only the bytes up to the limit hold the encoded text
            result = new String(encoded.array(), 0, encoded.limit(), "UTF-8");
        } catch (Throwable th) {
            Log.e("Common", "UTF issue:" + th.getMessage());
        }

        return result;
    }

    /**
     * Runs a GET on the calling thread, then casts the result to JSONArray. A non-array reply, an
     * empty reply or a failed request each yield an empty JSONArray.
     */
    public static JSONArray fetchDirectJsonArray(String url, int timeout) {
        JSONArray result;
        String data = fetchDirectString(url, timeout);
        try {
            result = (JSONArray) new JSONTokener(data).nextValue();
        } catch (Exception e) {
            Log.e("Common", "directJsonArrayWithContentsOfURL failed:" + url);
            result = new JSONArray();
        }
        if (result == null) {
            result = new JSONArray();
        }
        return result;
    }

    /**
     * An empty url is logged and dropped before any task is created.
     */
    public static void requestInBackground(final String url, final List<NameValuePair> params, final int timeout) {
        Log.i("Common", "backgroundCallToURL");
        if (HttpHelper.isEmpty(url)) {
            Log.w("Common", "backgroundCallToURL: empty url. Aborting network request");
            return;
        }

        BackgroundRequestTask tasker = new BackgroundRequestTask(timeout, params, url);
        // Plain execute uses AsyncTask's default executor, and nothing waits on the result, so
        // this returns immediately.
        tasker.execute(new Void[0]);
    }


    public static String fetchStringDefault(String url) {
        return fetchString(url, defaultTimeout);
    }


    /**
     * Any exception while tokenizing or casting, including text that is not a JSON object, gives
     * an empty JSONObject, so callers never get null.
     */
    public static JSONObject parseJsonObject(String data) {
        JSONObject result;
        try {
            result = (JSONObject) new JSONTokener(data).nextValue();
        } catch (Exception e) {
            Log.e("Common", "jsonDictWithString failed:" + data);
            result = new JSONObject();
        }
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Array counterpart of parseJsonObject: anything but a JSON array gives an empty JSONArray.
     */
    public static JSONArray parseJsonArray(String data) {
        JSONArray result;
        try {
            result = (JSONArray) new JSONTokener(data).nextValue();
        } catch (Exception e) {
            Log.e("Common", "jsonArrayWithString failed:" + data);
            result = new JSONArray();
        }
        if (result == null) {
            result = new JSONArray();
        }
        return result;
    }


    /**
     * Chains through fetchJsonObject(url, timeout), which passes null params and so sends a GET.
     */
    public static JSONObject fetchJsonObjectDefault(String url) {
        return fetchJsonObject(url, defaultTimeout);
    }

    public static String fetchDirectStringDefault(String url) {
        return fetchDirectString(url, defaultTimeout);
    }

    public static JSONObject fetchDirectJsonObjectDefault(String url) {
        return fetchDirectJsonObject(url, defaultTimeout);
    }

    public static JSONArray fetchDirectJsonArrayDefault(String url) {
        return fetchDirectJsonArray(url, defaultTimeout);
    }


}

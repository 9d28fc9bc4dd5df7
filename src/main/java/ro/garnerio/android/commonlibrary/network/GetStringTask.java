/*
 * Performs the GET behind WebClient.fetchString on an AsyncTask worker and returns the whole reply
 * body as one String, which fetchString collects through get(). The url comes from the
 * constructor; the execute arguments are not read.
 */
package ro.garnerio.android.commonlibrary.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class GetStringTask extends AsyncTask {
    private final int timeout;
    private final String url;

    GetStringTask(int timeout, String url) {
        super();
        this.timeout = timeout;
        this.url = url;
    }

    protected String fetchInBackground(String... param) {
        String result;
        try {
            WebClient.ensureHttpClient(timeout);
            HttpGet httpGet = new HttpGet(url);

            Log.i("Common", "url:" + url + " | request:" + httpGet);
            long start = System.currentTimeMillis();
            HttpResponse response = WebClient.httpClient.execute(httpGet);
            Log.i("Common", "done in " + (System.currentTimeMillis() - start) + "ms | url: " + url);
            final Scanner scanner = new Scanner(response.getEntity().getContent());
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty body makes next() throw, which lands in the catch
            // below.
            String scannerNext = scanner.useDelimiter("\\A").next();
            if (HttpHelper.isEmpty(scannerNext) == false) {
                result = scannerNext;
            } else {
                result = "";
            }
        } catch (Exception e) {
            Log.i("Common", "stringWithContentsOfURL timeout:" + timeout + " exception:" + e.getMessage());
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchInBackground((String[]) params);
    }
}

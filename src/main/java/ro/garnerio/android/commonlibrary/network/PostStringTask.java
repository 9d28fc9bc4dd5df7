/*
 * Performs the form POST behind WebClient.fetchPostString on an AsyncTask worker and returns the
 * reply body as one String, which fetchPostString collects through get(). The url and the
 * name-value list come from the constructor. The client and its timeout come from
 * WebClient.ensureHttpClient.
 */
package ro.garnerio.android.commonlibrary.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

class PostStringTask extends AsyncTask {
    private final int timeout;
    private final String url;
    private final List postData;

    PostStringTask(int timeout, String url, List postData) {
        super();
        this.timeout = timeout;
        this.url = url;
        this.postData = postData;
    }

    protected String postInBackground(String... param) {
        String result;
        try {
            WebClient.ensureHttpClient(timeout);
            HttpPost request = new HttpPost(url);
            // The list is form-encoded into the request body, so its pairs are sent as name=value
            // text joined by '&'.
            request.setEntity(new UrlEncodedFormEntity(postData));
            Log.i("Common", "url:" + url + " | request:" + request);
            long start = System.currentTimeMillis();
            HttpResponse response = WebClient.httpClient.execute(request);
            Log.i("Common", "done in " + (System.currentTimeMillis() - start) + "ms | url: " + url);
            final Scanner scanner = new Scanner(response.getEntity().getContent());
            try {
                // With the \\A delimiter, next() reads the whole body as one token. The finally
                // closes the scanner, and with it the content stream, even when next() throws on
                // an empty body.
                String scannerNext = scanner.useDelimiter("\\A").next();
                Log.i("Common", "response: " + scannerNext);
                result = scannerNext;
            } finally {
                scanner.close();
            }
        } catch (Exception e) {
            Log.i("Common", "stringWithContentsOfURL-name-val exception:" + e.getMessage());
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return postInBackground((String[]) params);
    }
}

/*
 * Sends one GET or POST for requestInBackground on an AsyncTask worker and discards the reply,
 * logging only the elapsed time or the failure. The request goes through the shared client that
 * WebClient.ensureHttpClient sets up with this task's timeout. Nothing is handed back to the
 * caller.
 */
package ro.garnerio.android.commonlibrary.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

class BackgroundRequestTask extends AsyncTask {
    private final int timeout;
    private final List postData;
    private final String url;

    BackgroundRequestTask(int timeout, List postData, String url) {
        super();
        this.timeout = timeout;
        this.postData = postData;
        this.url = url;
    }

    protected Void sendInBackground(Void... param) {
        try {
            long start = System.currentTimeMillis();
            WebClient.ensureHttpClient(timeout);
            HttpResponse response;
            // A null postData list selects GET. Any list, even an empty one, is form-encoded into
            // a POST body.
            if(postData != null) {
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(postData));
                response = WebClient.httpClient.execute(request);
            } else {
                HttpGet httpGet = new HttpGet(url);
                response = WebClient.httpClient.execute(httpGet);
            }
            // The reply is read to its end so that its connection goes back to the shared pool.
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            Log.i("Common", "backgroundCallToURL: done in " + (System.currentTimeMillis() - start) + "ms, url:" + url);
        } catch (Throwable e) {
            Log.e("Common", "backgroundCallToURL exception:" + e.getMessage() + " for url:" + url + "postData=" + postData);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendInBackground((Void[]) params);
    }
}

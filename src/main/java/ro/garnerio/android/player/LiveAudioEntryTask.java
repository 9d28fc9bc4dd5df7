/*
 * Fetches the "liveAudioEntry" object for entryId off the main thread, adds the image and title
 * given at construction, and hands the result to AudioService.startPlayback on the main thread.
 * doInBackground and onPostExecute only forward to fetchEntry and onEntryFetched.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class LiveAudioEntryTask extends AsyncTask<Void, Void, JSONObject> {
    final AudioService service;
    private final String entryId;
    private final String image;
    private final String title;

    LiveAudioEntryTask(AudioService service, String entryId, String image, String title) {
        this.service = service;
        this.entryId = entryId;
        this.image = image;
        this.title = title;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchEntry(params);
    }

    @Override
    protected void onPostExecute(JSONObject toStream) {
        onEntryFetched(toStream);
    }

    protected void onEntryFetched(JSONObject toStream) {
        this.service.startPlayback(toStream);
    }

    protected JSONObject fetchEntry(Void... params) {
        JSONObject ret = HttpHelper.fetchDirectJsonObjectDefault(this.entryId).optJSONObject("liveAudioEntry");
        // An answer without an entry gives null, which startPlayback reports as a play error.
        if (ret == null) {
            return null;
        }
        try {
            // If either put fails the entry is still returned, possibly without the image or
            // title.
            ret.put("image", this.image);
            ret.put("title", this.title);
        }catch(JSONException ignored){

        }
        return ret;
    }
}

/*
 * Downloads a bitmap from a URL off the main thread, sets it as the notification's large icon,
 * then posts the notification. doInBackground opens the URL, decodes the stream and calls
 * setLargeIcon on the shared builder. onPostExecute runs after it and builds and notifies with id
 * 0. An IOException is logged and the notification is still posted, just without a large icon.
 */
package ro.garnerio.seenow.android;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ro.garnerio.android.commonlibrary.image.ImageLoader;

class LargeIconLoader extends AsyncTask<Void, Void, Void> {
    
    final PushNotificationReceiver receiver;
	private final String iconUrl;
    private final NotificationCompat.Builder builder;
    private final Context context;
    
    LargeIconLoader(PushNotificationReceiver callingObject, String iconUrl, NotificationCompat.Builder builder, Context context) {
    	this.receiver = callingObject;
    	this.iconUrl = iconUrl;
    	this.builder = builder;
    	this.context = context;
    }
    
    protected Void loadLargeIcon(Void... params) {
        InputStream in = null;
        try {
        	in = new URL(iconUrl).openStream();
        	// decodeStream returns null when the data cannot be decoded, and that null is passed
        	// on unchanged.
        	Bitmap bitmap = BitmapFactory.decodeStream(in);
        	builder.setLargeIcon(bitmap);
		} catch (IOException e) {
            AppLog.logDebug("Receiver", "Could not load large icon for notification. " + e);
        } finally {
            // Runs on success and failure alike.
            ImageLoader.closeStream(in);
        }    	
		return null;
    }
    
    protected void showNotification(Void result) {
    	((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }
    
    @Override
    protected Void doInBackground(Void... params) {
    	return loadLargeIcon(params);
    }
    
    @Override
    protected void onPostExecute(Void result) {
    	showNotification(result);
    }
}

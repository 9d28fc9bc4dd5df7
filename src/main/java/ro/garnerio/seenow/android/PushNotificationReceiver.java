/*
 * Handles broadcasts carrying either a push registration id or a push message. A non-empty
 * registration_id is stored in AppGlobal with the app version and posted to the token URL when one
 * is configured, and then the preferences are saved. Otherwise the extras pnid, notificationTitle,
 * notificationMessage and notificationIconURL build a notification that opens the root activity.
 * With an icon URL, LargeIconLoader fetches the icon and posts it later; without one it is posted
 * at once under id 0.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

public class PushNotificationReceiver extends BroadcastReceiver {

    final String tag = "Receiver";
    final int defaultId = 0;

    private void showNotification(String pnid, String title, String message, String iconURL, Context context, AppGlobal appGlobal) {
        // All three of pnid, title and message are required, and any null drops the notification
        // with only a debug log.
        if (title == null || message == null || pnid == null) {
            AppLog.logDebug(tag, "Notification lost!");
            return;
        }
        
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
           	  .setSmallIcon(DrawableResources.notif_small_icon)                   
              .setContentTitle(title)
              .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
              .setContentText(message)
              .setAutoCancel(true);

		// startup activity
        Intent activityIntent = AppGlobal.createRootIntent(context, "", 0);  
        // Without a launch intent nothing is posted at all.
        if (activityIntent == null) {
	        AppLog.logDebug(tag, "Cannot launch activity from notification");
        } else  {
        	activityIntent.putExtra("pnid", pnid); 
        	activityIntent.putExtra("message", message);
        	activityIntent.putExtra("title", title);
        	// FLAG_UPDATE_CURRENT with request code 0 makes each new notification replace the
        	// extras of the earlier pending intent, and the fixed notify id 0 replaces any earlier
        	// notification.
        	notificationBuilder.setContentIntent(PendingIntent.getActivity(context, defaultId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        	if (iconURL == null)
        		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(defaultId, notificationBuilder.build());
        	else
        		new LargeIconLoader(this, iconURL, notificationBuilder, context).execute();
        }
    }
	
    /**
     * Method received message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {   	
        AppLog.logDebug(tag, "onReceive message.");

        // received registration id
        String registrationId = intent.getExtras().getString("registration_id");
        
        AppGlobal appGlobal = AppGlobal.getInstance(context);
        
        // A null or empty registration_id means an ordinary message; the result code is set after
        // the notification is handled.
        if (registrationId == null || registrationId.equals("")) {
			showNotification(intent.getStringExtra("pnid"), intent.getStringExtra("notificationTitle"), intent.getStringExtra("notificationMessage"), intent.getStringExtra("notificationIconURL"), context, appGlobal);
            setResultCode(Activity.RESULT_OK);
        } else {
        	AppLog.logDebug(tag, "received registration id=" + registrationId);
            AppGlobal.setPushId(registrationId);
            AppGlobal.pushAppVersion = HttpHelper.getVersionCode(context);  
            
            // send id to server
			if (!HttpHelper.isEmpty(AppGlobal.pushNotificationTokenUrl)) {  
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("pntoken", registrationId));
				HttpHelper.postInBackground(AppGlobal.pushNotificationTokenUrl, parameters);
			}
    		// Preferences are written even when no token URL is set, so the id persists locally.
    		AppGlobal.writePreferences(context);    
        }
    }
}

package ro.garnerio.android.player;

import ro.garnerio.seenow.android.ViewIds;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;

/**
 * Drives stream restrictions for one player: time limit, server restriction banner, app redirect
 * and delayed start countdown. It holds the player weakly, and every entry point returns early
 * once the player is gone.
 */
public class RestrictionController implements OnClickListener{

	WeakReference<GarneRioPlayer> playerRef;
    String title;
	int lengthSeconds;
    String unit;
	/**
	 * isRestricted resets it to 1000 before each check, and parseConfig switches it to 60000 for
	 * types other than 2.
	 */
	int unitMillis=1000;//!<  parameter specific depending on the time unit used for restriction. 1000 means secs, 60000 means minutes
    boolean showCountdown;//!< optional value read from json.

    final static String TAG = "Restriction";
    private Timer limitTimer;
    private Timer countdownTimer;
    private long startMillis;
    private String backgroundUrl;
    // if the player restricts the user to stream only for X seconds.
    private int remainingSeconds;
    protected String errorMessage;
    private String redirectUrl;
    private String marketUrl;
    
    Button okButton=null ;//!<  the button that accepts the redirect.
    Button cancelButton=null; //!<  the button that skips the redirect.
    int restrictionType; //!<  0: none, 1: restriction read from the restriction url, 2: redirect to an app, 3: delayed start countdown

    /**Constructs the restriction controller, sets a referrence to the player.*/
    public RestrictionController(GarneRioPlayer p) {
        playerRef=new WeakReference<GarneRioPlayer>(p);
        errorMessage=null;
        lengthSeconds=0;
    }

    /**
     * Reads length, text, background and show-countdown. For type 2 the text "Title#unit" is split
     * at the first '#': "Wait#sec" gives title "Wait" and unit "sec". Without a '#', the whole
     * text is the title and seconds are used. Every other type counts in minutes.
     */
    private void parseConfig(JSONObject json) {
        if (json==null) {
            Log.e(TAG, "cannot read from null json.");
            return;
        }
        lengthSeconds = json.optInt("length");
        String toShow = json.optString("text");
        backgroundUrl= json.optString("background");
        // The countdown defaults to on only for redirect restrictions.
        showCountdown = json.optBoolean("show-countdown", restrictionType==2 );
        if (restrictionType==2) {
            final String SEPARATOR = "#";
            int separatorAt = toShow.indexOf(SEPARATOR);
            if (separatorAt != -1) {
                title = toShow.substring(0, separatorAt);
                unit = toShow.substring(separatorAt + 1);
                // A '#' in the text turns the countdown on whatever the json says.
                showCountdown = true;
            } else {
            	title = toShow;
            	unit = LocalizedString.SECONDS.getText();
            }
        } else {
            unitMillis=60*1000;
            title = toShow;
            unit=LocalizedString.MIN.getText();
        }
    }

    /**
     * Opens redirectUrl, or marketUrl in a new task if that start throws, and finishes the player
     * after either succeeds. If both fail, the restriction ends and playback resumes.
     */
    void redirectToApp(GarneRioPlayer player) {
            try {
                Uri uri = Uri.parse(redirectUrl);
                player.startActivity(new Intent(Intent.ACTION_VIEW, uri)) ;
                player.finish();
            } catch (Throwable redirectError) {
                Log.e(TAG, "cannot redirect to the app, reson = " + redirectError.getMessage() + ", trying to open the market..");
                try {
                    Uri uri = Uri.parse(marketUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    player.startActivity(intent);
                    player.finish();
                } catch (Throwable marketError) {
                    Log.e(TAG, "cannot redirect to the market: "+ marketError.getMessage());
                    endRestriction(player, true, "cannot redirect");
                } 
            }
    }

    /**
     * Ends the restriction; removes the banner with timers information and the buttons.
     * @param player player
     * @param restrictionRemoved true to hide the restriction and play again, false when the time limit was exceeded
     * @param reason reason
     */
    final void endRestriction(GarneRioPlayer player, boolean restrictionRemoved, String reason) {
        if (player==null) {
            Log.e(TAG, "cannot end the restriction because the player went away..");
            return;
        }
        // Clears the countdown timer when the restriction is removed, and the time limit timer
        // otherwise.
        clearTimer(restrictionRemoved);
        if (restrictionRemoved==false) {
            Log.d(TAG, "time limit exceeded, probably finishing player, reason=" + reason );
            player.checkTimeLimit("endRestriction");
        } else if (restrictionType!=0) {
            // This can be reached from a Timer thread, so hiding the views and restarting playback
            // are posted to the UI thread.
            player.restrictionView.post(new HideRestrictionRunnable(this, player));
         }
    }

    /**
     * removes one of the timers, if it exists.
     * @param isDelayedStartTimer true if the delayed start / countdown timer should be removed, false if the
     * time limit timer should be removed.
     */
    final void clearTimer(boolean isDelayedStartTimer) {
        Log.v(TAG, "ClearTimer");
        if (isDelayedStartTimer) {
            if (countdownTimer != null){
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } else {
            if (limitTimer != null) {
                limitTimer.cancel();
                limitTimer = null;
            }
        }


    }

    //start stream time limitation
    private void scheduleTimeLimit() {
    	GarneRioPlayer player=playerRef.get();
    	if (player==null) return;
        
        final boolean isTimeLimited = player.getPlayerConfig().timeLimit > 0;
        if (!isTimeLimited) Log.v(TAG, "is NOT TimeLimited.");
        else {
        	// seekPosition is taken as milliseconds: a 300 s limit at seekPosition 120000 leaves
        	// 180 s.
        	remainingSeconds = (int)player.getPlayerConfig().timeLimit - player.seekPosition/1000; 
            // Drops any earlier limit timer so that only one can fire.
            clearTimer(false);
            if (isTimeLimited && remainingSeconds<=0.1) {
                // The limit is already used up, so it ends at once instead of scheduling.
                endRestriction(player, false, "restrict start time too short.");
            }
            if (isTimeLimited && remainingSeconds > 0 ) {
                Log.d(TAG, "timeLimit ON for:" + remainingSeconds);
                limitTimer = new Timer();
                limitTimer.schedule(new TimeLimitTask(this, player), ((long)remainingSeconds) * 1000);
                
            }
        }
    }
    


    ///
    ///Show countdown & begin the countdown from the desired value.
    ///
    
	final void showRestrictionView() {
    	// The time limit is stopped while the banner covers playback.
    	clearTimer(false);
    	final GarneRioPlayer player = playerRef.get(); if (player==null) return;
    	Log.v(TAG, "setupRestrictionView called");
    	// Set before pauseForAd so that onPlayPauseToggled ignores the pause it triggers.
    	player.playerState.restrictionShowing=true;
    	if (player.controlsVisible) {
            player.showControls();
        }
        
        player.pauseForAd();
        player.restrictionView.setVisibility(View.VISIBLE);
        player.restrictionView.bringToFront();
        player.restrictionImage.setImageDrawable(null);

        if (backgroundUrl!=null && backgroundUrl.length()>0) {
            ImageLoader.displayOne(player.restrictionImage, backgroundUrl, 4, true, player);
        }
        
        final long startAt;
        // Type 3 counts from recordStartTime, so the shown time continues from when the delay
        // began. The other types count from now.
        if (restrictionType==3) {
            //sync with restricton checker.
            startAt=startMillis;
        } else {
            //sync with show ad
            startAt=System.currentTimeMillis();
        }
        
        if (restrictionType==2) {
            okButton=(Button)player.restrictionView.findViewById(ViewIds.restriction_redirect_ok);
            okButton.setText(LocalizedString.ACCEPT.getText());
            okButton.setOnClickListener(this);
            okButton.setTextColor(Color.WHITE);
            okButton.setVisibility(View.VISIBLE);
            
            cancelButton=(Button)player.restrictionView.findViewById(ViewIds.restriction_redirect_cancel);
            cancelButton.setText(LocalizedString.CANCEL.getText());
            cancelButton.setOnClickListener(this);
            cancelButton.setTextColor(Color.WHITE);
            cancelButton.setVisibility(View.VISIBLE);
        };
        clearTimer(true);
        countdownTimer=new Timer();
        // The first tick comes after 1 ms, so the label fills in at once, then every 1000 ms.
        countdownTimer.schedule(new CountdownTask(this, startAt),1,1000);
    }

    /**Records the start time used by the delayed start countdown.*/
    public void recordStartTime() {
        startMillis = System.currentTimeMillis();
    }

    /**To be called when play pause toggled.*/
    public void onPlayPauseToggled(boolean isPlaying) {
        final GarneRioPlayer player=playerRef.get();
        if (player==null || player.playerState.restrictionShowing) {
            Log.w(TAG, (player==null? "emplty ref, check the code.":
                "ignoring playPauseToggled event, because it was generated " +
                "right here, in setupRestrictionView()"));
            return;
        }
        Log.d(TAG ,"playPauseToggled isPlaying="+ isPlaying);
        if (player.getPlayerConfig().timeLimit>0) {
            // The time limit runs only while playing. A pause cancels it, and a resume reschedules
            // it from the current seek position.
            if (isPlaying) { scheduleTimeLimit(); } else { clearTimer(false); }
        }
    }
    
    /**
     * async, do not call from UI thread.
     * @return if the user and ip and stuff are all OK.
     */
    public boolean checkServerAllowed() {
    	GarneRioPlayer player=playerRef.get();
    	if (player==null) return false;
    	    	
        if (false==HttpHelper.isNotEmpty(player.getPlayerConfig().checkUrl)) {
            return true;
        }
        // Locale.US keeps %d in ASCII digits. Values that cannot be read are sent as "NULL".
        JSONObject json=HttpHelper.fetchJsonObjectDefault(String.format(Locale.US, "%s?imsi=%s&mac=%s&wifi=%s&vod=%s&vname=%s&vcode=%d", 
            player.getPlayerConfig().checkUrl
            ,HttpHelper.getImsi(player, "NULL")
            ,HttpHelper.getMacAddress(player,"NULL")
            ,String.valueOf(HttpHelper.isWifiConnected(player))
            ,String.valueOf(player.getPlayerConfig().isVod())
            ,HttpHelper.getVersionName(player, "NULL")
            ,HttpHelper.getVersionCode(player)));

        if (json.optBoolean("success")==false) {
            errorMessage=json.optString("message");
            return false;            
        }
        return true;

    }
    
    /*
     * @return true if any type of restriction is applicable.
     */
    public boolean isRestricted() {
        Log.i(TAG, "isRestricted");
        final GarneRioPlayer player = playerRef.get(); if (player==null) return false;
        player.restrictionView.setVisibility(View.GONE); //leave the ad.
        player.playerState.restrictionShowing=false;
        scheduleTimeLimit();

        // later checks take precedence over earlier ones
        restrictionType=0;
        unitMillis=1000;
        if (player.getPlayerConfig().delay>0) restrictionType=3;
        if (HttpHelper.isNotEmpty(player.getPlayerConfig().restrictionUrl)) restrictionType=1;
        // The cancel button sets seekingFlag, which skips the redirect once. The next line
        // consumes the flag.
        if (HttpHelper.isNotEmpty(player.getPlayerConfig().redirectRestrictionUrl) && player.seekingFlag==false) restrictionType=2;
        player.seekingFlag=false;
        // VOD never gets a banner, though the time limit above is still scheduled.
        if (restrictionType==0 || player.getPlayerConfig().isVod()) {
            Log.d(TAG, "No restriction, or other restriction skipped in vod.");
            return false;
        }
        Log.i(TAG, "isRestricted with state=" + restrictionType );
        int delay=0;
    	JSONObject json;
    	switch (restrictionType) {

    	case 3: 
    		// Remaining delay in ms: a 30 s delay with 12 s since recordStartTime gives 18000. The
    		// countdown runs from recordStartTime, so its length is the whole delay.
    		long showIn=player.getPlayerConfig().delay*1000-(System.currentTimeMillis()-startMillis);
    		if (showIn<=0) {
    			return false;
    		}
            lengthSeconds=(int)player.getPlayerConfig().delay;//to display the text.
    		showCountdown=true;
    		break;

    	case 1:
    		json =  HttpHelper.fetchJsonObjectDefault(player.getPlayerConfig().restrictionUrl);
    		// A reply without "start" means no restriction.
    		if (json.has("start")==false) return false;
    		delay = json.optInt("start");
    		parseConfig(json);
    		break;
    		
    	case 2:
    		json =  HttpHelper.fetchJsonObjectDefault(player.getPlayerConfig().redirectRestrictionUrl);
		delay = json.optInt("start");
    		parseConfig(json);
                redirectUrl = json.optString("redirectUrl");
                marketUrl = json.optString("marketUrl");
                // Both urls are required, because redirectToApp falls back from one to the other.
                if (redirectUrl.length() == 0 || marketUrl.length() == 0) {
                    Log.e("Restriction", "Invalid restriction: app or market url is empty, continue streaming...");
                    return false;
                }
    		break;
    	default:
    		Log.w(TAG, "unknown state.");
    		return false;
    	}
    	Log.d(TAG, "isRestricted() true with state=" + restrictionType + " will start in "+delay +" sec");
    	// A negative "start" shows nothing and returns false.
    	if (delay==0) 
    	{ 
    
    		showRestrictionView(); return true;
    	} 
    	 else if (delay > 0) {
             // Replaces any pending countdown or delayed start so that only one is scheduled.
             clearTimer(true);
             countdownTimer=new Timer();        
             countdownTimer.schedule(new DelayedStartTask(this, player), (long)delay * 1000);
         }
    	return false;
    }
    	
    	/**calls clear timer(true), then (false).*/
    	public void cancelTimers() {
    		clearTimer(true);
    		clearTimer(false);
		}

    	/**Handles both ok and cancel buttons click..
    	 * Will redirect if you click ok, will end the restriction if you click cancel.*/
	@Override
	public void onClick(View v) {
			GarneRioPlayer player = (GarneRioPlayer)playerRef.get(); 
			if (player==null) {
				Log.e(TAG, "the player went away.. before click event was processed");
				return;
			}
			// Stops the countdown so that it cannot redirect or end the restriction again after
			// this click.
			clearTimer(true);
			if (v.getId()==ViewIds.restriction_redirect_ok) {
				redirectToApp(playerRef.get());
			} else if (v.getId()==ViewIds.restriction_redirect_cancel) {
				// Makes the next isRestricted skip the redirect restriction.
				playerRef.get().seekingFlag=true;
				endRestriction(playerRef.get(), true, "skip clicked");
			} else {
				Log.e(TAG, "unexpected click event received.");
			}
		}
	
    
}

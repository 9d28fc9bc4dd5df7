/*
 * Bundle of public flags that other player classes set and read directly.
 */
package ro.garnerio.android.player;

import android.util.Log;

/**
 * Used to store the states of the player.
 * 
 * 
 */
class PlayerState {

	public boolean videoReady = false;
	
	public boolean surfaceReady = false;
	
	public boolean prepared = false;
	
	public boolean resumed = false;
	
	public boolean buffering = false;
	
	public boolean errored;

	public boolean finished;
	
	public boolean seeking = false;
	public boolean preparing;
	public boolean resumeAfterAd;
	public boolean videoSizeKnown;
	/** A restriction banner covers the video. */
	public boolean restrictionShowing;

	public boolean isReady() {
			
		Log.i("MPEvent", "is ready | resumed:"+resumed + " video:"+videoReady + " surface:"+surfaceReady +  " prepared:"+prepared);
		// videoReady is logged but not required: the player counts as ready only when it is
		// resumed, its surface is ready and it is prepared.
		return (resumed && surfaceReady && prepared) ;
	}

}

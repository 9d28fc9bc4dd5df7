/*
 * Runnable posted to the splash image view. It sets the cached splash drawable and, when splash
 * fading is on, fades the image in from transparent to opaque over one second with deceleration.
 */
package ro.garnerio.seenow.android.screens;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ImageCache;

class SplashImageRunnable implements Runnable {

	final SplashScreen splashScreen;

	SplashImageRunnable(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void run() {
		splashScreen.splashImage.setImageDrawable(ImageCache.splashDrawable);
		if (AppGlobal.splashFading) {
			Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.00f);
			fadeInAnimation.setDuration(1000L);
			fadeInAnimation.setInterpolator(splashScreen
					.getApplicationContext(),
					android.R.anim.decelerate_interpolator);
			// fillAfter keeps the image fully opaque once the animation ends.
			fadeInAnimation.setFillAfter(true);
			splashScreen.splashImage.setAnimation(fadeInAnimation);
			fadeInAnimation.start();
		}
	}
}

package ro.garnerio.seenow.android.fragments;

import java.util.TimerTask;

/**
 * Advances the banner carousel on the UI thread.
 */
class BannerTask extends TimerTask {
    final HomeScreen owner;

    BannerTask(HomeScreen owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread, so the step is posted to the carousel's UI thread.
     */
    @Override
    public void run() {
        this.owner.carousel.post(new BannerRunnable(this));
    }
}

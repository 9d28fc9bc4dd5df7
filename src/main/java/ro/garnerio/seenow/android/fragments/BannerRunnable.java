/*
 * Fakes a right D-pad press on the home carousel, so each timer tick advances the banner by one.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.KeyEvent;

class BannerRunnable implements Runnable {

    final BannerTask task;

    BannerRunnable(BannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.carousel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

    }
}

/*
 * Timer callback that moves each periodic refresh from the timer thread onto the activity's UI
 * thread.
 */
package ro.garnerio.seenow.android.home;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final GridAdapter owner;

    RefreshTask(GridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new RefreshRunnable(this));
    }
}

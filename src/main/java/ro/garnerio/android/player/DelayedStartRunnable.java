/*
 * Runs on the UI thread once the start delay ends and shows the restriction view.
 */
package ro.garnerio.android.player;

class DelayedStartRunnable implements Runnable{
    final DelayedStartTask task;
    DelayedStartRunnable(DelayedStartTask delayedStartTask) {
        this.task = delayedStartTask;
    }

    @Override
    public void run() {
        task.controller.showRestrictionView();
    }
}

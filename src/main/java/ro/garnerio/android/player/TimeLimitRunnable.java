/*
 * Runs on the UI thread when the stream time limit expires; passing false clears the limit timer
 * and calls checkTimeLimit.
 */
package ro.garnerio.android.player;

class TimeLimitRunnable implements Runnable {
    private final GarneRioPlayer player;
    final TimeLimitTask task;
    
    TimeLimitRunnable (TimeLimitTask timeLimitTask, GarneRioPlayer p) {
        this.task = timeLimitTask;
        this.player = p;
    }

    @Override
    public void run() {
        task.controller.endRestriction(player, false, "time limit reached.");
    }
}

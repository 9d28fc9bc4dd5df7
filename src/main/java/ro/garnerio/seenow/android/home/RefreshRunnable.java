/*
 * Runs on the UI thread and rebinds every visible grid cell with refreshAll set.
 */
package ro.garnerio.seenow.android.home;

class RefreshRunnable implements Runnable {
    final RefreshTask task;

    RefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.refreshVisibleItems(true);
    }
}

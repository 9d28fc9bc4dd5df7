/*
 * Builds the countdown label text and sets it on the UI thread, using the elapsed time that
 * CountdownTask captured.
 */
package ro.garnerio.android.player;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;

class CountdownUpdater implements Runnable{
    final CountdownTask task;
    private final long elapsed;
    private final GarneRioPlayer player;

    CountdownUpdater(CountdownTask countdownTask, long el, GarneRioPlayer p) {
        this.task = countdownTask;
        this.elapsed=el;
        this.player = p;
    }

    @Override
    public void run(){
        // A delayed start shows the seconds elapsed; other types show the remaining time in the
        // configured unit, truncated: length 120, elapsed 30000, unitMillis 60000 gives
        // 90000/60000 = 1.
        String strCounter=(task.controller.restrictionType==3 ? 
            LocalizedString.STREAM_START.getText() + ' ' + (elapsed/1000) + ' ' + LocalizedString.SECONDS.getText(): 
            task.controller.title+' '+ ((long)task.controller.lengthSeconds*1000- elapsed)/task.controller.unitMillis + ' ' + task.controller.unit);
        player.restrictionLabel.setText(strCounter);
    }
}

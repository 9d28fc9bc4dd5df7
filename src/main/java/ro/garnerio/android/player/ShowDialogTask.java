/*
 * Runnable that shows the dialog with the stored id and discards any exception showDialog throws.
 */
package ro.garnerio.android.player;

class ShowDialogTask implements Runnable {
    final GarneRioPlayer player;
    private final int dialogId;

    ShowDialogTask(GarneRioPlayer GarneRioPlayer, int dialog) {
        this.player = GarneRioPlayer;
        this.dialogId = dialog;
    }

    @Override
    public void run() {
	try {
	    player.showDialog(this.dialogId);
	} catch (Exception ex) {
	}
    }
}

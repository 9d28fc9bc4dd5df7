/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
 public void onClick(DialogInterface dialog, int arg1) {
  dialog.dismiss();
 }
}

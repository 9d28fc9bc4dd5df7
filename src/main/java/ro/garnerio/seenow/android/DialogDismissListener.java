/*
 * Dismisses whichever dialog delivered the button click, ignoring which button it was.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
 public void onClick(DialogInterface dialog, int arg1) {
  dialog.dismiss();
 }
}

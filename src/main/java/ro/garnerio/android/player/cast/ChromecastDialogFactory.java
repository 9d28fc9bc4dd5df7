/*
 * Creates a ChromecastDialog for the route button and stores it in CastManager.dialogRef,
 * replacing any earlier one, so status callbacks refresh the most recently built dialog.
 */
package ro.garnerio.android.player.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.q;

import java.lang.ref.WeakReference;

class ChromecastDialogFactory extends q {
	final RouteDialogFactory factory;
	ChromecastDialogFactory(RouteDialogFactory routeDialogFactory) {
	    factory = routeDialogFactory;
    }
	
	@Override
	public android.support.v7.app.l a(Context context, Bundle savedInstanceState) {
        ChromecastDialog dialog = new ChromecastDialog(context, factory.castManager);
        
        factory.castManager.dialogRef = new WeakReference<ChromecastDialog>(dialog);
        return dialog;
    }
}

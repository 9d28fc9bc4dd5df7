/*
 * Drawer toggle that keeps the navigation drawer and main content in step: on opening it marks the
 * current fragment's entry in the left menu, moves focus into the drawer and rebuilds the options
 * menu; on closing it rebuilds the menu, gives focus back to the content and tells the fragment
 * the menu closed.
 */
package ro.garnerio.seenow.android.screens;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import ro.garnerio.seenow.android.AppGlobal;

class DrawerToggleListener extends ActionBarDrawerToggle {
	final RootActivity activity;
	
	DrawerToggleListener(RootActivity activity, Activity activity2,
			DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		// The base toggle is built from the second Activity argument, while every state change
		// goes through the RootActivity kept in the field.
		super(activity2, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
		
	}

	// drawer opened
	@Override
	public void onDrawerOpened(View drawerView) {
		// Selection is only updated when both adapter and fragment exist; the focus handling below
		// runs either way.
		if (activity.leftMenuAdapter != null
				&& activity.currentFragment != null) {
			// A zero menuItemId is passed to setSelection as -2.
			activity.leftMenuAdapter.setSelection(AppGlobal.isLoggedIn(), activity.currentFragment.menuItemId == 0 ? -2 : activity.currentFragment.menuItemId, activity.currentFragment.menuCategory);
		}
		// While open, the content stops taking focus and the drawer takes it; onDrawerClosed restores
		// descendant focus.
		activity.contentFrame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		activity.leftDrawer.requestFocus();
		activity.refreshOptionsMenu();
		
	}

	// drawer closed
	@Override
	public void onDrawerClosed(View drawerView) {
		activity.refreshOptionsMenu();
		activity.contentFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		if (activity.currentFragment != null) activity.currentFragment.onMenuClosed();
	}
}

package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Toggles drawer 5 of the parent's tabBar unless its lock mode is 1; opening it first closes
 * drawer 3.
 */
class MenuToggleListener implements OnClickListener {
    final VirtualListFragment parent;

    MenuToggleListener(VirtualListFragment virtualListFragment) {
        super();
        this.parent = virtualListFragment;
    }

    @Override
    public void onClick(View view) {
        if(this.parent.tabBar.getDrawerLockMode(5) != 1) {
            if(!this.parent.tabBar.isDrawerOpen(5)) {
                this.parent.tabBar.closeDrawer(3);
                this.parent.tabBar.openDrawer(5);
                return;
            }

            this.parent.tabBar.closeDrawer(5);
        }
    }
}

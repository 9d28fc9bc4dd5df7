package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Toggles drawer 5 of the parent's filterDrawer unless its lock mode is 1; opening it first closes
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
        if(this.parent.filterDrawer.getDrawerLockMode(5) != 1) {
            if(!this.parent.filterDrawer.isDrawerOpen(5)) {
                this.parent.filterDrawer.closeDrawer(3);
                this.parent.filterDrawer.openDrawer(5);
                return;
            }

            this.parent.filterDrawer.closeDrawer(5);
        }
    }
}

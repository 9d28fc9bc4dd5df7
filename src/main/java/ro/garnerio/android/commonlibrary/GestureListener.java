/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling go back to the
 * list, scroll moves it horizontally, and a tap or long press is matched to a child view and
 * reported to the list's item listeners. Each callback does nothing while the list is disabled,
 * returning false where it returns a value. Hit testing writes into the list's shared tempRect.
 */
package ro.garnerio.android.commonlibrary;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;
	
	GestureListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	/**
	 * The view bounds and the event point are both in screen coordinates, so the test holds
	 * however the list is scrolled or nested.
	 */
	private boolean isViewUnderEvent(MotionEvent e, View v) {
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		
		int viewX = location[0];
		int viewY = location[1];
		int viewWidth = v.getWidth();
		int viewHeight = v.getHeight();
		listView.tempRect.set(viewX, viewY, viewX + viewWidth, viewY + viewHeight);

        return (listView.tempRect.contains((int)e.getRawX(), (int)e.getRawY()));

    }
    
    @Override
    public boolean onDown(MotionEvent e) {
    	if (!listView.isEnabled()) return false;
		return listView.onDown(e);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
    		float velocityX, float velocityY) {
    	if (!listView.isEnabled()) return false;
    	return listView.onFling(e1, e2, velocityX, velocityY);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    	if (!listView.isEnabled()) return;
        // The first child whose screen bounds hold the press wins. Child i maps to adapter
        // position leftmostIndex + 1 + i, so with leftmostIndex -1 the first child is position 0.
        int i = 0;
        while (i < listView.getChildCount()) {
            View child = listView.getChildAt(i);
            if (isViewUnderEvent(e, child)) {
            	if (listView.onItemLongClickListener != null) {
            		listView.onItemLongClickListener.onItemLongClick(listView, 
            				child, listView.leftmostIndex + 1 + i, 
            				listView.adapter.getItemId(listView.leftmostIndex + 1 + i));
            	}
                break;
            }
            i++;
        }
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, 
    		float distanceX, float distanceY) {
    	if (!listView.isEnabled()) return false;
		if (listView.getParent() != null) {
		    // Keeps a parent, such as a vertical list, from taking over the gesture once
		    // horizontal scrolling starts.
		    listView.getParent().requestDisallowInterceptTouchEvent(true);				
		}
		// Only the horizontal distance is used. In paging mode the scroll is consumed without
		// moving the list, yet true is still returned.
		if (!listView.pagingEnabled) {
			synchronized (listView) {
				listView.scrollBy((int)distanceX, 0);					
					
			}
		}
		return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	if (!listView.isEnabled()) return false;
        int i = 0;
        while (i < listView.getChildCount()) {
            View child = listView.getChildAt(i);
            if (isViewUnderEvent(e, child)) {
            	if (listView.onItemClickListener != null) {
            		listView.onItemClickListener.onItemClick(listView, 
            			child, listView.leftmostIndex + 1 + i, 
            			listView.adapter.getItemId(listView.leftmostIndex + 1 + i));
            	}
            	// A confirmed tap reports both a click and a selection for the same child, click
            	// first.
            	if (listView.onItemSelectedListener != null) {
            		listView.onItemSelectedListener.onItemSelected(listView, 
            			child, listView.leftmostIndex + 1 + i, 
            			listView.adapter.getItemId(listView.leftmostIndex + 1 + i));
            	}
                break;
            }
            i++;
        }
        return true;
    }
    
}

/*
 * AdapterView that lays adapter views out left to right and scrolls them horizontally, creating
 * only the children that overlap the visible width and recycling those that scroll off.
 * refreshLayout is the single layout pass. It takes the target offset from the Scroller or from
 * scrollBy or scrollTo, clamps it to 0..maxScroll, removes offscreen children, fills the gaps on
 * both sides and shifts everything by the difference from the last offset. Touch events go to a
 * GestureDetector, while D-pad keys move focus between children and scroll the next one into view.
 * Once a page listener is set, flings snap to whole widths and the page index is derived from the
 * scroller position.
 */
package ro.garnerio.android.commonlibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter>  {
	public boolean enabled = true;	
	
	public int itemSpacing = 0;

	protected ListAdapter adapter;
	protected int adapterCount = 0;
	/**
	 * Adapter index just left of the first child, or -1 when the first child is item 0; the first
	 * child's adapter position is leftmostIndex + 1.
	 */
	int leftmostIndex = -1;
	/**
	 * Adapter index of the next item to add on the right, one past the last child.
	 */
	private int nextRightIndex = 0;
	/**
	 * Largest allowed scroll offset; it stays at MAX_VALUE until the last item has been laid out,
	 * so scrolling right has no bound until the end is known.
	 */
	private int maxScroll = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child in this view, zero or negative once items have scrolled
	 * past the left edge.
	 */
	private int leftOffset = 0;
	/**
	 * scrollOffset is the offset the children are laid out at now; scrollTarget is the offset the
	 * next refreshLayout moves them to.
	 */
	protected int scrollOffset;
	protected int scrollTarget;
	/**
	 * Views removed by removeOffscreenViews, handed back to the adapter as convertView by
	 * fillRight and fillLeft.
	 */
	private Queue<View> recycledViews = new LinkedList<View>();
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	boolean dataChanged = false;
	boolean pagingEnabled = false;
	private OnScrollPositionListener pageListener = null;
	private int pendingPageIndex = 0;
	/**
	 * Width of one arrow-key step when no focusable child lies in that direction.
	 */
	private int childWidthHint= 0;
	private OnChildSelectedListener scrollListener;
	private boolean attachedToWindow;

	final Rect tempRect = new Rect();
	/**
	 * Adapter index whose view takes focus as soon as it is added; -1 means none is pending.
	 */
	private int pendingFocusIndex = -1;
	private Runnable scrollRunnable;
	private OnIndexChangedListener arrowNavigationListener = null;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}
	public HorizontalListView(Context context) {
		super(context);
		reset();
	}

	/**
	 * Appends items while the right edge, shifted by the pending dx, is still inside the width.
	 * When the last item is added, maxScroll becomes the offset at which its right edge meets the
	 * view's right edge. Example: offset 0, width 500, spacing 0 and three 200 px children give
	 * rightEdge 600, so maxScroll is 0 + 600 - 500 = 100.
	 */
	private void fillRight(int rightEdge, int dx){
		while (rightEdge + dx < getWidth() && nextRightIndex < adapter.getCount()){
			View child = adapter.getView(nextRightIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth() + itemSpacing;
			restoreFocusIfPending (child, nextRightIndex);

			if (nextRightIndex == adapter.getCount() -1)
				maxScroll = (pagingEnabled ? scroller.getCurrX() : scrollOffset) + rightEdge - itemSpacing - getWidth();			
			// Content narrower than the view gives a negative value, clamped so the list stays at
			// offset 0.
			if (maxScroll < 0)
				maxScroll = 0;
			nextRightIndex++;
		}
	}

	/**
	 * Children without layout params fill the list, and the specs are built from the list's own
	 * size, so a MATCH_PARENT child is exactly as wide and tall as the list.
	 */
	private void addAndMeasureChild(View child, int viewPos){
		LayoutParams params = child.getLayoutParams();
		if(params == null)
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params,true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
	}

	/**
	 * Returns all scroll bookkeeping to the start and replaces the Scroller, GestureDetector and
	 * layout runnable; children are not removed here, so callers pair it with
	 * removeAllViewsInLayout.
	 */
	private synchronized void reset() {
		leftmostIndex = -1;
		nextRightIndex = 0;
		leftOffset = 0;
		scrollOffset = 0;
		scrollTarget = 0;
		maxScroll = Integer.MAX_VALUE;
		pendingPageIndex = 0;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		scrollRunnable = new LayoutRunnable(this);
	}

	/**
	 * Fills the right side first, then the left, each from the current outermost child edge (the
	 * right one past its itemSpacing); with no children both start at 0.
	 */
	private void fillAround(int dx){
		final View rightChild = getChildAt(getChildCount() - 1);
		final int rightChildRight = rightChild != null ? rightChild.getRight() + itemSpacing : 0;
		fillRight(rightChildRight, dx);

		final View leftChild = getChildAt(0);
		final int leftChildLeft = leftChild != null ? leftChild.getLeft() : 0;
		fillLeft(leftChildLeft, dx);
	}

	/**
	 * Prepends items leftmostIndex, leftmostIndex - 1 and so on while the shifted left edge is
	 * right of 0, moving leftOffset left by each new width plus spacing so positionChildren starts
	 * from the new first child.
	 */
	private void fillLeft(int leftEdge, int dx){
		while (leftEdge + dx > 0 && leftmostIndex >= 0){
			View child = adapter.getView(leftmostIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + itemSpacing;
			restoreFocusIfPending (child, leftmostIndex);

			leftmostIndex--;
			leftOffset -= child.getMeasuredWidth() + itemSpacing;
		}
	}

	/**
	 * Completes a focus move that moveFocus started before the target child existed.
	 */
	private void restoreFocusIfPending(View child, int index) {
		if (pendingFocusIndex == index) {
			pendingFocusIndex  = -1;
			child.requestFocus();
		}
	}

	final synchronized void refreshLayout(){
		if (adapter != null) {				
			// rebuild the children after a data change, keeping the current scroll position
			if (dataChanged){			
				// The offset is saved before reset zeroes it and then becomes the target, so the
				// rebuilt children are filled around the old position.
				final int oldScrollOffset = scrollOffset;
				reset();
				removeAllViewsInLayout();
				scrollTarget = oldScrollOffset;
				dataChanged = false;
			}

			// While a scroll or fling is running, the scroller's current x drives the target.
			if( scroller.computeScrollOffset() ) {
				scrollTarget = scroller.getCurrX();
			}
			if(scrollTarget <= 0){
				scrollTarget = 0;
				scroller.forceFinished(true);
			}
			if(scrollTarget >= maxScroll){
				scrollTarget = maxScroll;
				scroller.forceFinished(true);
			}
			// dx is how far the children move. Example: offset 300 and target 350 give dx -50, so
			// every child shifts 50 px left.
			final int dx = scrollOffset - scrollTarget;

			// Removal runs first because both fills start from the edges of the children that
			// remain.
			removeOffscreenViews(dx);
			fillAround(dx);			
			positionChildren(dx);

			scrollOffset = scrollTarget;
			if(scrollListener != null){
				scrollListener.onChildSelected(this, scrollOffset);
			}
			// scrollRunnable is posted only while the scroller is still running.
			if(!scroller.isFinished())
				post(scrollRunnable);

			invalidate();
		}
	}

	/**
	 * Recycles children that would lie wholly left of 0 or wholly right of the width after the
	 * shift, advancing leftmostIndex and leftOffset on the left and lowering nextRightIndex on the
	 * right.
	 */
	private void removeOffscreenViews(int dx) {
		View child = getChildAt(0);
		while(child != null && child.getRight() + dx <= 0){
			leftOffset += child.getMeasuredWidth() + itemSpacing;
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftmostIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while(child != null && child.getLeft() + dx >= getWidth()){
			recycledViews.offer(child);
			removeViewInLayout(child);
			nextRightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * leftOffset is shifted by dx once, then the children are placed edge to edge with itemSpacing
	 * between them, at top 0 with their measured height.
	 */
	private void positionChildren(int dx){
		if(getChildCount() > 0){
			leftOffset += dx;
			int left = leftOffset;
			for(int i = 0; i < getChildCount(); i++){
				View child = getChildAt(i);
				final int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + itemSpacing;
			}
		}
	}

	private boolean handleKeyNavigation(int keyCode) {		
		if (adapter == null)
			return false;
		else{
			boolean handled = false;
			tempRect.setEmpty();
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				handled = moveFocus(FOCUS_RIGHT);
			else
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
					handled = moveFocus(FOCUS_LEFT);
				else
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						final View selectedView = getFocusedChild();
						if (onItemClickListener != null && selectedView != null){
							// Example: leftmostIndex 4 and the focused child at index 2 give
							// adapter position 7.
							final int position = leftmostIndex + 1 + indexOfChild(selectedView);
							onItemClickListener.onItemClick(this, selectedView, position,
									adapter.getItemId(position));
							handled = true;
						}
					}
			return handled;
		}
	}

	/**
	 * Returns how far to scroll so the rect, in this view's coordinates, comes into view. A rect
	 * past the right edge yields its overflow, capped by how far the last child extends past the
	 * edge; a rect cut by the left edge yields its negative left. Example: width 500, rect
	 * 450..650 and last child right 700 give min(150, 200) = 150.
	 */
	protected int computeScrollDelta(Rect next) {
		int scrollDelta = 0;

		if (getChildCount() == 0)
			return scrollDelta;

		int containerLeftEdge = 0;
		int containerRightEdge = getWidth();

		if (next.right > containerRightEdge && next.left > 0)
			scrollDelta = Math.min(next.right - containerRightEdge, getChildAt(getChildCount() - 1).getRight() - containerRightEdge);
		else
			if (next.left < containerLeftEdge && next.right < containerRightEdge)
				scrollDelta = next.left;

		return scrollDelta;
	}
	
	/**
	 * Clears children and state and requests a new layout, which refills from offset 0.
	 */
	public synchronized void resetViews() {
		reset();
		removeAllViewsInLayout();
		requestLayout();		
	}

	public void setPageListener(OnScrollPositionListener pageListener) {
		this.pageListener = pageListener;
		// Setting a page listener is what turns paging on.
		pagingEnabled=true;
	}
	/**
	 * FocusFinder only sees existing children, so when it finds none the list scrolls by
	 * childWidthHint and leaves pendingFocusIndex for the fill to focus. It returns false when no
	 * item lies further that way or childWidthHint is 0.
	 */
	public boolean moveFocus(int direction) {	
		View currentFocus = findFocus();
		// The list holding focus itself counts as no focused child for the search.
		if (currentFocus == this)
			currentFocus = null;
		View nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, direction);
		if (nextFocus != null){
			nextFocus.getDrawingRect(tempRect);

			offsetDescendantRectToMyCoords(nextFocus, tempRect);

			int scrollDelta = computeScrollDelta(tempRect);
			scrollBy(scrollDelta, 0);

			Log.i("HLV","nextFocus="+nextFocus);
			nextFocus.requestFocus();
		} else {		
			// no focusable child in that direction yet: scroll by one child width and focus it once it is laid out
			int scrollDelta=0;
			if (direction == FOCUS_LEFT){
				if (leftmostIndex >= 0){	
					scrollDelta= -childWidthHint;
					pendingFocusIndex = leftmostIndex;
				}
			} else	if (direction == FOCUS_RIGHT){
				if (nextRightIndex <= adapter.getCount() - 1){
					scrollDelta= childWidthHint;
					pendingFocusIndex = nextRightIndex;
				}
			}
			if (scrollDelta == 0)
				return false;
			else 
				scrollBy(scrollDelta, 0);		
		}
		if(arrowNavigationListener != null)
			arrowNavigationListener.onIndexChanged(direction);
		return true;
	}

	/**
	 * Stops any running scroll so a touch holds the list still.
	 */
	protected boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}
	protected boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		synchronized(this){
			if (pagingEnabled) {		
				// Start minus end x, so a leftward swipe is positive and moves to the next page.
				float distance = (e1 == null || e2 == null) ? 0 : e1.getRawX() - e2.getRawX();					

				int viewWidth = getWidth();
				int currentPage = getPageIndex();
				// move one page when the swipe covers more than a fifth of the width
				int step = distance > 0.2f * viewWidth && currentPage + 1 < adapter.getCount() ? 1 : distance < - 0.2f * viewWidth && currentPage >= 1 ? -1 : 0;			
				// Example: width 1000, page 2 and a 250 px leftward swipe (more than 200) give
				// step 1 if a page 3 exists; a 150 px swipe gives step 0, so the scroll below
				// moves by 0.
				int newPage = currentPage + step;
				if (currentPage != newPage && pageListener != null)
					pageListener.onScrollPosition(newPage);
				// Scrolls whole widths over 150 ms from the current target, and refreshLayout then
				// follows the scroller.
				scroller.startScroll(scrollTarget, 0, step * viewWidth, 0, 150);
				invalidate();			
				Log.i("HLV", "currentPage="+currentPage+" nextPage="+newPage+" width="+viewWidth+ " measured width="+getMeasuredWidth());
			}
			else
				scroller.fling(scrollTarget, 0, (int)-velocityX, 0, 0, maxScroll, 0, 0);
		}
		refreshLayout();
		return true;		
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Children get the key first; navigation handles only key-down events they leave
		// unhandled.
		boolean handled = super.dispatchKeyEvent(event);
		if(!handled && event.getAction() == KeyEvent.ACTION_DOWN){
			handled = handleKeyNavigation(event.getKeyCode());
		}
		return handled;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event, including those a child consumed.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public int getCurrX() {
		return scroller.getCurrX();
	}
	public int getMaxX() {
		return maxScroll;
	}
	/**
	 * Rounds the scroller position up to a page: width 1000 and x 1200 give 2. Returns 0 when
	 * paging is off.
	 */
	public int getPageIndex(){
		return pagingEnabled ? (int)Math.ceil( scroller.getCurrX() / (double)getWidth()) : 0;
	}

	@Override
	public View getSelectedView() {
		return null;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedToWindow = false;
	}
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		refreshLayout();		
	}	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A page index requested before the first measure is applied once the width first becomes
		// nonzero.
		if(oldw == 0 && w > 0 && pagingEnabled && pendingPageIndex > 0){
			Log.i("HLV","setting initial page index to " + pendingPageIndex);
			setPageIndex(pendingPageIndex);
			pendingPageIndex = 0;
		}
	}
	@Override
	public void scrollBy(int dx, int dy){
		// Before attachment the target moves directly; once attached, a zero-length scroll is
		// started so refreshLayout picks the end position up from the scroller.
		if(!attachedToWindow){
			scrollTarget += dx;
			refreshLayout();
		}else{
			scroller.startScroll(scrollTarget, 0, dx, 0, 0);
			refreshLayout();
		}
	}
	@Override
	public void scrollTo(int x, int y){
		if(!attachedToWindow){
			scrollTarget = x;
			refreshLayout();
		}else{
			// Starts from 0 with delta x, so the scroller ends at x.
			scroller.startScroll(0, 0, x, 0, 0);
			refreshLayout();		
		}
	}	

	@Override
	public void setAdapter(ListAdapter adp) {
		// Moves the data observer from the old adapter to the new one, then rebuilds from offset
		// 0.
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
		adapter = adp;
		adapter.registerDataSetObserver(dataSetObserver);
		resetViews();
	}
	public void setChildWidthHint(int childWidthHint) {
		this.childWidthHint = childWidthHint;
	}
	public void setCurrX(int offset) {
		// Changes only the laid-out offset, so the next pass shifts the children by its difference
		// from scrollTarget.
		scrollOffset = offset;
		refreshLayout();
	}
	public void setOnArrowNavigationListener(OnIndexChangedListener arrowNavigationListener) {
		this.arrowNavigationListener = arrowNavigationListener;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener parent) {
		onItemClickListener = parent;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener parent) {
		onItemLongClickListener = parent;
	}
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener parent) {
		onItemSelectedListener = parent;
	}
	public void setOnScrollListener(OnChildSelectedListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	@Override
	public void setSelection(int i) {		
	}
	public void setPageIndex (int pageIndex){		
		// Does nothing unless paging is on; without a width yet, the index is kept in
		// pendingPageIndex for onSizeChanged.
		if (pagingEnabled)
			if (getWidth() > 0){
				scrollTo (getWidth() * pageIndex,0);
				if (pageListener != null)
					pageListener.onScrollPosition(pageIndex);
			}
			else
				pendingPageIndex = pageIndex;
	}
	
	/**
	 * Field initialisers run before the constructor body, so these already exist when reset builds
	 * the GestureDetector.
	 */
	private DataSetObserver dataSetObserver = new ListDataObserver (this);
	private GestureDetector.OnGestureListener gestureListener = new GestureListener (this);
	AdapterView.OnItemSelectedListener onItemSelectedListener;	
	AdapterView.OnItemClickListener onItemClickListener;	
	AdapterView.OnItemLongClickListener onItemLongClickListener;	
}
